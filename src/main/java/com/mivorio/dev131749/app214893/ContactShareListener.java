package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * Holds a value for one view. A click shares it through LinkOpener.share.
 */
final class ContactShareListener implements View.OnClickListener {
	/**
	 * The Contact22050 activity used for the click action
	 */
    final Contact22050 contact;

	/**
	 * Constructor for ContactShareListener
	 * @param contact - The Contact22050 activity used for the click action
	 * @param value - The value this listener will use
	 */
    ContactShareListener(Contact22050 contact, String value) {
        this.contact = contact;
		this.value = value;
	}

	/**
	 * Instance of String to use on a click action to this listener
	 */
    final String value;

	@Override
	public final void onClick(View view) {
		// Empty strings are passed for the two remaining arguments.
		LinkOpener.share(
				this.contact, value, "", "");
	}
}
