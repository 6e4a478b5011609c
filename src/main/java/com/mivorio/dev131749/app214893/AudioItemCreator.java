package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The Parcel overload of the AudioItem constructor reads its fields from
		// the parcel.
		return new AudioItem(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns an array of the requested size with every slot null.
		return new AudioItem[size];
	}
}
