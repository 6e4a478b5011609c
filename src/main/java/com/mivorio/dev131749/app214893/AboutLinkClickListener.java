package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * Binds one value to one view. On click the activity opens that value, and the view argument is
 * ignored.
 */
final class AboutLinkClickListener implements View.OnClickListener {
	/**
	 * The About16918 activity to call back on click
	 */
    final About16918 activity;

	/**
	 * The value passed to the activity on click
	 */
    final String value;

	/**
	 * Constructor for {@link AboutLinkClickListener}
	 * 
	 * @param activity
	 *            the About16918 activity to call back on click
	 * @param value
	 *            the value passed to the activity on click
	 */
	AboutLinkClickListener(About16918 activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view plays no part in this call.
		this.activity.openLink(this.value);
	}
}
