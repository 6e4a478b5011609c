/*
 * Shows a long toast from the main thread; RssService posts it there from its worker.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast; posted to the main thread by RssService.
 */
final class ToastRunnable implements Runnable {
	private final Context context;
	private final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
