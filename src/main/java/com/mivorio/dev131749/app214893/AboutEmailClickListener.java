package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * Holds a value for one view. A click passes it to the activity's openLink.
 */
final class AboutEmailClickListener implements View.OnClickListener {
	/**
	 * The About16918 activity to call back on click
	 */
    final About16918 activity;

	/**
	 * The value passed to the activity on click
	 */
    final String value;

	/**
	 * Constructor for {@link AboutEmailClickListener}
	 *
	 * @param activity
	 *            the About16918 activity to call back on click
	 * @param value
	 *            the value passed to the activity on click
	 */
	AboutEmailClickListener(About16918 activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		// Same call as AboutLinkClickListener, and the view argument is ignored.
		activity.openLink(value);
	}
}
