package com.mivorio.dev131749.app214893;

/**
 * Loads the given stream on the service when run
 */
final class LoadStreamRunnable implements Runnable {

    /**
     * Holds the service and url so that a stream load can be posted and run later.
     */
    final AudioService service;
    final String url;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this runnable will load a stream from
	 * @param url
	 *            - The url that this runnable will load a stream for
	 */
	LoadStreamRunnable(AudioService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		// Runs the load on whichever thread runs this runnable.
		this.service.loadStream(this.url);
	}
}
