/*
 * Throttles progress broadcasts for one download: HttpDownloader.download reports the running byte
 * count after each chunk, and only a step of at least 64 KiB, or the final byte of a known size,
 * reaches FileDownloader.
 */
package com.mivorio.dev131749.app214893;

/**
 * The download FileDownloader is running: its cancel flag, set on the main thread and read by the
 * worker, and its progress, passed on as PROGRESS broadcasts.
 */
final class DownloadTask {
	/** Broadcast the progress at most once per this many bytes */
	private static final long PROGRESS_STEP = 64 * 1024;

	final FileDownloader downloader;
	final String uri;
	/**
	 * It is volatile so the worker's copy loop sees a cancel set on another thread without any
	 * locking.
	 */
	volatile boolean cancelled;
	/**
	 * The done count at the last broadcast, starting at 0.
	 */
	private long reported;

	DownloadTask(FileDownloader downloader, String uri) {
		this.downloader = downloader;
		this.uri = uri;
	}

	/**
	 * @param total
	 *            the expected size, or -1 when the server did not tell it
	 */
	void onProgress(long done, long total) {
		// With 8192-byte chunks, the eighth chunk (done 65536) sends the first broadcast. When
		// total is -1, done never equals it.
		if (done - reported >= PROGRESS_STEP || done == total) {
			reported = done;
			downloader.broadcastProgress(uri, done, total);
		}
	}
}
