/*
 * Runs File.delete on an AsyncTask worker and hands the boolean result to a DeleteResultListener
 * on the main thread. Only the first path passed to execute is used.
 */
package com.mivorio.dev131749.app214893;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a file in the background and tells the listener, on the main thread, whether it is gone.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
	private final DeleteResultListener listener;

	FileDeleteTask(DeleteResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		return new File(paths[0]).delete();
	}

	@Override
	protected void onPostExecute(Boolean deleted) {
		listener.onDeleteResult(deleted);
	}
}
