/*
 * Page start and finish drive the chrome client's showSpinner, and a link handed to another app
 * hides it as well, since no load follows. A load error stops the WebView and opens one error
 * dialog per callback. Links the WebView loads itself return false.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * The web sections' page client: the spinner shows from the start of a page to its end, a load
 * error stops loading and says so, tel: links go to the dialer and links that are neither web
 * nor file pages (or are .mp4 videos) go to another app. Each screen's subclass passes its
 * chrome client, which shows the spinner.
 */
class WebSectionClient extends WebViewClient {

	private final Activity activity;
	private final WebSectionChromeClient spinner;

	WebSectionClient(Activity activity, WebSectionChromeClient spinner) {
		this.activity = activity;
		this.spinner = spinner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		spinner.showSpinner(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		spinner.showSpinner(false);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Loading stops before the dialog opens, so the failing page does not keep loading behind
		// it.
		view.stopLoading();
		Builder dialog = new AlertDialog.Builder(activity);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.error_twitterwebview);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = dialog.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Prefixes are matched on a lowercased copy, so TEL: or HTTP: count too, while the intent
		// gets the URL as written.
		String lowerUrl = url.toLowerCase(Locale.getDefault());
		Intent intent = null;
		if (lowerUrl.startsWith("tel:")) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		} else if (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("file:") || lowerUrl.endsWith(".mp4")) {
			// && binds before ||, so this branch takes URLs starting with neither http nor file:,
			// plus any URL ending in .mp4, http ones included. For example, mailto:x goes out
			// while an https page stays.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		if (intent != null) {
			try {
				activity.startActivity(intent);
				spinner.showSpinner(false);
				return true;
			} catch (ActivityNotFoundException exc) {
				// No app takes it: the WebView tries the URL itself.
			}
		}
		return false;
	}
}
