package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * Holds a value for one view. A click hands it to LinkOpener.openUri with the activity as context.
 */
final class ContactSmsListener implements View.OnClickListener {
	/**
	 * The Contact22050 activity used for the click action
	 */
    final Contact22050 contact;

	/**
	 * Instance of String to use for the click action
	 */
    final String value;

	/**
	 * Constructor for ContactSmsListener
	 *
	 * @param contact
	 *            the Contact22050 activity used for the click action
	 * @param value
	 *            the instance of String to use for the click handler
	 */
	ContactSmsListener(Contact22050 contact, String value) {
		this.contact = contact;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		// Same call as the call and mail listeners, so only the stored value differs.
		LinkOpener.openUri(
				this.contact, value);
	}
}
