/*
 * A LinearLayout panel that reads its animation speed from layout attributes, loads the fade
 * animation, and keeps its open flag across instance-state saves. SavedState stores the flag as an
 * int after the superclass state.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {

    private boolean isOpen = false;
    private int duration = 300;

    private Animation panelAnimation = null;
    /**
     * Bound to this panel when the field is set, before the constructor body runs.
     */
    Animation.AnimationListener animationListener = new PanelAnimationListener(this);

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        // The speed, the first attribute in R.styleable.SlidingPanel, falls back to 300 ms when
        // the layout does not set it.
        duration = atts.getInt(R.styleable.SlidingPanel_speed, 300);
        atts.recycle();

        panelAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Written as 1 for open and 0 for closed; restore treats only 1 as open.
        state.openState = isOpen ? 1 : 0;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above; any other Parcelable type throws
        // ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        isOpen = savedState.openState == 1;
    }

    static class SavedState extends View.BaseSavedState {

        int openState;

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass state, the same order the Parcel constructor reads them
            // in.
            dest.writeInt(openState);
        }

        SavedState(Parcel in) {
            super(in);
            openState = in.readInt();
        }

    }

}
