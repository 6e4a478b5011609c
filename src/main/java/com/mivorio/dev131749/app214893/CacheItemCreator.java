package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The Parcel overload of the CacheItem constructor reads from the
		// parcel.
		return new CacheItem(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns an array of the requested size with every slot null.
		return new CacheItem[size];
	}
}
