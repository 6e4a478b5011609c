/*
 * Turns a web view's download into a view intent for its address, and leaves the fetching to
 * whichever app takes the intent.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * The web sections' download listener: a download is handed to the app that views its address,
 * which fetches the file.
 */
class DownloadHandler implements DownloadListener {

	private final Activity activity;

	DownloadHandler(Activity activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the address is passed on; user agent, disposition, MIME type and length are
		// dropped. If no app can view the address, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
