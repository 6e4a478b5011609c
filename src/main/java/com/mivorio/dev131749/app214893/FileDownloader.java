/*
 * Downloads one URL per queued intent to a file and reports each stage by broadcast.
 * onHandleIntent runs on the IntentService worker thread: it reads the extras and calls
 * downloadFile, which resolves the target file, holds a Wi-Fi lock, sends DOWNLOADING and passes
 * the transfer to HttpDownloader together with a DownloadTask. onStartCommand runs on the main
 * thread and acts on CANCEL intents at once, setting both the cancelled flag and the task's flag.
 * onHandleIntent then sees cancelled and sends CANCELLED instead of DOWNLOADED, and failures go
 * out as ERROR broadcasts.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {

	/**
	 * Written on the main thread by onStartCommand and onDestroy and read on the worker thread,
	 * hence volatile.
	 */
	private volatile boolean cancelled;
	/**
	 * URI of the intent being processed; onStartCommand compares cancel requests against it.
	 */
	private volatile String currentUri;
	DownloadTask currentTask;

	public FileDownloader() {
		super("FileDownloader");
	}

	private File downloadFile(String uri, String path, String acceptHeader,
			Collection<String> unacceptableMIMETypes, boolean doOverwrite) {
		if (uri == null || path == null) {
			return null;
		}
		// A directory path gets a filename guessed from the URI, so a path "dl" and a URI ending
		// in "/song.mp3" give "dl/song.mp3".
		File file = new File(path);
		if (file.isDirectory()) {
			String filename = URLUtil.guessFileName(uri, null, null);
			if (filename == null) {
				// Thrown before the lock is taken, and not caught by the IOException handler
				// below.
				throw new IllegalArgumentException(
						getString(R.string.unable_to_determine_filename));
			}
			file = new File(file, filename);
		}
		// With overwrite off, an existing file counts as done: no lock, no request, and
		// onHandleIntent still broadcasts DOWNLOADED.
		if (!doOverwrite && file.exists()) {
			return file;
		}
		
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiLock wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "Mivorio-FileDownloader");
		
		try {
			if (wifiLock != null) {
				// The lock is not reference counted, so the single release in finally frees it. An
				// acquire the platform rejects is only logged.
				wifiLock.setReferenceCounted(false);
				try {
					wifiLock.acquire();
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}
			String fileString = file.getAbsolutePath();
			Intent i = new Intent();
			i.setAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADING");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", uri);
			i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", fileString);
			sendBroadcast(i);
			// currentTask is the object onStartCommand and onDestroy flag to stop the transfer in
			// progress.
			currentTask = new DownloadTask(this, uri);
			DownloadTask cancellable = currentTask;
			try {
				if (uri == null) {
					throw new IllegalArgumentException("spec cannot be null");
				}
				HttpURLConnection connection = HttpDownloader.openConnection(
						uri, acceptHeader, null, 30000, 60000);
				if (connection != null) {
					// With no list, every content type is accepted. A rejected type becomes an
					// IOException, so it takes the same error path as a network failure.
					if (unacceptableMIMETypes == null || !HttpDownloader.hasUnacceptableContentType(connection, unacceptableMIMETypes)) {
						HttpDownloader.download(connection, file, cancellable);
					} else {
						throw new FileNotFoundException("Unacceptable content-type.");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				broadcastError(uri, e.getMessage());
				// A null result stops onHandleIntent from sending DOWNLOADED, because the ERROR
				// broadcast has already gone out.
				file = null;
			}
		} finally {
			if (wifiLock != null) {
				if (wifiLock.isHeld()) {
					wifiLock.release();
				}
			}
		}
		return file;
	}

	private void broadcastCancelled(String uri) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.CANCELLED");
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", uri);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(i);
	}

	private void broadcastError(String uri, String message) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.ERROR");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", uri);
		i.putExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE", message);
		sendBroadcast(i);
	}

	/**
	 * Sends bytes read and bytes expected as long extras, keyed by the same FROM_URI as the other
	 * broadcasts.
	 */
	final void broadcastProgress(String uri, long totalBytesRead,
			long totalBytesExpected) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.PROGRESS");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", uri);
		i.putExtra("com.mivorio.dev131749.app214893.extra.PROGRESS_BYTES", totalBytesRead);
		i.putExtra("com.mivorio.dev131749.app214893.extra.TOTAL_BYTES", totalBytesExpected);
		sendBroadcast(i);
	}

	@Override
	public void onDestroy() {
		// Flags both the service and the running task, so a transfer in flight can stop when the
		// service is destroyed.
		cancelled = true;
		if (currentTask != null) {
			currentTask.cancelled = true;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// onStartCommand has handled a cancel already; it is no download.
		if ("com.mivorio.dev131749.app214893.FileDownloader.action.CANCEL".equals(intent.getAction())) {
			return;
		}
		currentUri = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
		String path = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.TO_PATH");
		String acceptHeader = intent
				.getStringExtra("com.mivorio.dev131749.app214893.extra.ACCEPT_HEADER");
		ArrayList<String> unacceptableMIMETypes = intent
				.getStringArrayListExtra("com.mivorio.dev131749.app214893.extra.UNACCEPTABLE_MIME_TYPES");
		// Overwrite defaults to true when the extra is missing. AUTOPLAY below defaults to false
		// and is only echoed back in DOWNLOADED.
		boolean doOverwrite = intent.getBooleanExtra(
				"com.mivorio.dev131749.app214893.extra.OVERWRITE", true);
		// A missing URI or path reports ERROR without touching the network.
		if (currentUri == null || path == null) {
			broadcastError(currentUri, getString(R.string.error_invalid_parameters));
		} else {
			File file = downloadFile(currentUri, path, acceptHeader,
					unacceptableMIMETypes, doOverwrite);
			// cancelled is checked first, so a cancel that arrives mid-download wins even if a
			// file came back.
			if (cancelled) {
				broadcastCancelled(currentUri);
			} else if (file != null) {
				boolean doAutoplay = intent
						.getBooleanExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", false);
				String uri = currentUri;
				String fileString = file.getAbsolutePath();
				Intent i = new Intent();
				i.setAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADED");
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", uri);
				i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", fileString);
				i.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", doAutoplay);
				sendBroadcast(i);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals("com.mivorio.dev131749.app214893.FileDownloader.action.CANCEL")) {
				String uri = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
				// && binds tighter than ||. A null URI cancels whatever is current, a non-empty
				// URI must equal currentUri, and an empty URI or one for a download still queued
				// does nothing.
				if (uri == null || uri.length() > 0 && uri.equals(currentUri)) {
					cancelled = true;
					if (currentTask != null) {
						currentTask.cancelled = true;
					}
					broadcastCancelled(currentUri);
					stopSelf();
				}
			}
		}
		// The superclass queues even a CANCEL intent for onHandleIntent, which is why that method
		// returns early for this action.
		return super.onStartCommand(intent, flags, startId);
	}
}
