/*
 * Rebuilds SlidingPanel.SavedState when Android unparcels the panel's state.
 */
package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SlidingPanel's saved state back from a Parcel.
 */
final class SavedStateCreator implements Parcelable.Creator<SlidingPanel.SavedState> {

	@Override
	public SlidingPanel.SavedState createFromParcel(Parcel in) {
		// The state's constructor reads its fields from the parcel.
		return new SlidingPanel.SavedState(in);
	}

	@Override
	public SlidingPanel.SavedState[] newArray(int size) {
		return new SlidingPanel.SavedState[size];
	}
}
