/*
 * Parcelable creator that rebuilds AudioCacheMap objects from a Parcel and allocates typed arrays
 * of them.
 */
package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new AudioCacheMap(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new AudioCacheMap[size];
  }
}
