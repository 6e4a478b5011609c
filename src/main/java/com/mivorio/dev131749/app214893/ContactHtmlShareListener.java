package com.mivorio.dev131749.app214893;

import android.text.Html;
import android.view.View;

final class ContactHtmlShareListener implements View.OnClickListener {
	/**
	 * The Contact22050 activity used for the click action
	 */
    final Contact22050 contact;

	/**
	 * The title to use
	 */
    final String title;

	/**
	 * The HTML text to use
	 */
    final String html;

	/**
	 * The address to use
	 */
    final String address;

	/**
	 * Constructor for ContactHtmlShareListener
	 *
	 * @param contact
	 *            the Contact22050 activity used for the click action
	 * @param title
	 *            the title, taken from the HTML text when empty
	 * @param html
	 *            the HTML text
	 * @param address
	 *            the address, the HTML text is used when empty
	 */
	ContactHtmlShareListener(Contact22050 contact, String title, String html,
			String address) {
		this.contact = contact;
		this.title = title;
		this.html = html;
		this.address = address;
	}

	@Override
	public final void onClick(View view) {
		String title = this.title;
		// Title, html and address must not be null because equals is called on them. An empty
		// title falls back to the HTML as plain text.
		if (title.equals("")) {
			title = Html.fromHtml(this.html).toString();
		}

		// With an empty address, the plain text of the HTML is passed to searchAddress instead.
		if (!this.address.equals("")) {
			LinkOpener.showAddress(this.contact,
					this.address, title);
		} else {
			LinkOpener.searchAddress(this.contact, Html
					.fromHtml(this.html).toString(), title);
		}
	}
}
