package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SlidingPanel$SavedState extends View.BaseSavedState {

	int openState;

	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	SlidingPanel$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the superclass state, and the Parcel constructor must read it back in the
		// same order.
		dest.writeInt(openState);
	}

	private SlidingPanel$SavedState(Parcel in) {
		super(in);
		openState = in.readInt();
	}

	/**
	 * The extra byte parameter only makes this constructor differ from the private one it
	 * delegates to.
	 */
	SlidingPanel$SavedState(Parcel in, byte ignored) {
		this(in);
	}

}
