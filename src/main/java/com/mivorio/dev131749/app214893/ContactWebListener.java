package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * Holds a value for one view. A click passes it to LinkOpener.openUri.
 */
final class ContactWebListener implements View.OnClickListener {
	/**
	 * The Contact22050 activity used for the click action
	 */
    final Contact22050 contact;

	/**
	 * Constructor for ContactWebListener
	 * 
	 * @param contact
	 *            - The Contact22050 activity used for the click action
	 * @param value
	 *            - The value this listener will open
	 */
	ContactWebListener(Contact22050 contact, String value) {
		this.contact = contact;
		this.value = value;
	}

	/**
	 * Instance of String to open on a click action to this listener
	 */
    final String value;

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored.
		LinkOpener.openUri(
				this.contact, value);
	}
}
