package com.mivorio.dev131749.app214893;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the stored web address in a browser for the given activity.
 */
final class ContactBrowserListener implements View.OnClickListener {
	/**
	 * The Contact22050 activity used for the click action
	 */
    final Contact22050 contact;

	/**
	 * Constructor for ContactBrowserListener
	 * 
	 * @param contact
	 *            - The Contact22050 activity used for the click action
	 * @param value
	 *            - The web address this listener will open
	 */
	ContactBrowserListener(Contact22050 contact, String value) {
		this.contact = contact;
		this.value = value;
	}

	/**
	 * Instance of String containing the web address to open on a click action
	 * to this listener
	 */
    final String value;

	@Override
	public final void onClick(View view) {
		// ActivityNotFoundException means no installed app handles the address. A short toast is
		// shown instead of the exception propagating.
		try {
			LinkOpener.openInBrowser(this.contact, value);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this.contact,
					R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
