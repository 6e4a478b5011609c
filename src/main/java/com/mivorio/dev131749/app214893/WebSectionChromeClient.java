/*
 * Turns page progress into showSpinner calls, and a page's location request into a dialog whose
 * every outcome answers the callback. Subclasses supply the spinner and the suppression flag. The
 * activity is kept only as the dialogs' context.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web sections' chrome client: the spinner on the refresh item while a page loads, and the
 * question before a page may use the location. Each screen's subclass hands on its own spinner
 * methods and flags.
 */
abstract class WebSectionChromeClient extends WebChromeClient {

	private final Activity activity;

	WebSectionChromeClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the screen's spinner flag, which its onCreateOptionsMenu reads when the menu does not
	 * exist yet, and shows or hides the spinner.
	 */
	abstract void showSpinner(boolean shown);

	/** The screen's flag that keeps the spinner from showing. */
	abstract boolean spinnerSuppressed();

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Below 100 the spinner shows unless suppressed; at 100 it hides even when suppressed, so
		// a spinner started by the page client's onPageStarted still ends. For example, progress
		// 40 with suppression on does nothing.
		if (progress < 100 && !spinnerSuppressed()) {
			showSpinner(true);
		} else if (progress == 100) {
			showSpinner(false);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		Builder dialog = new AlertDialog.Builder(activity);
		dialog.setCancelable(true);
		dialog.setMessage(origin + " would like to use your current location.");
		dialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The last argument false means the choice is not retained, so the page asks again
				// next time.
				callback.invoke(origin, true, false);
			}
		});
		dialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, false, false);
			}
		});
		// Cancelling, for example with Back, counts as a refusal, so the page always gets an
		// answer.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				callback.invoke(origin, false, false);
			}
		});
		dialog.create().show();
	}
}
