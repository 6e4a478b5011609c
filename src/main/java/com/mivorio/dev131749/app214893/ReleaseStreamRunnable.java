package com.mivorio.dev131749.app214893;

/**
 * Releases the stream of the given url on the service when run
 */
final class ReleaseStreamRunnable implements Runnable {

    /**
     * Holds the service and url so that a stream release can be posted and run later.
     */
    final AudioService service;
    final String url;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this runnable will release the url from
	 * @param url
	 *            - The url that this runnable will release
	 */
	ReleaseStreamRunnable(AudioService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		// Runs the release on whichever thread runs this runnable.
		this.service.releaseStream(this.url);
	}
}
