package com.mivorio.dev131749.app214893;

final class StreamRetryListener implements MetadataCallback {

    final AudioService service;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this callback will update
	 */
	StreamRetryListener(AudioService service) {
		this.service = service;
	}

	@Override
	public final void onMetadata(String title, String name) {
		// The network type picks both the retry delay and the retry limit below.
		boolean onWifi = NetworkUtil.isWifiConnected(this.service);
		long retryWaitTime;
		if (onWifi) {
			retryWaitTime = AudioService.RETRY_DELAY_WIFI;
			// The delay on this path is never below 10000 ms. For example, a configured 3000
			// becomes 10000.
			if (retryWaitTime < 10000) {
				retryWaitTime = 10000;
			}
		} else {
			retryWaitTime = AudioService.RETRY_DELAY_MOBILE;
			if (retryWaitTime < 10000) {
				retryWaitTime = 10000;
			}
		}

		// An empty value, or "unspecified" in any letter case, is treated as no title.
		if (title != null && !"".equals(title)
				&& !"unspecified".equalsIgnoreCase(title)) {

			// Update the current item when the reported value has changed
			if (this.service.currentItem == null || !title.equals(this.service.currentItem.getTitle())) {
				AudioItemBuilder builder = new AudioItemBuilder(
						this.service.currentItem);
				builder.title = title;
				this.service.currentItem = builder.build();
				this.service.updateNotification(this.service.buildNotification());
				this.service.broadcastItemChanged();
			}

			this.service.clearRetries();
		} else {
			// On the failure path, name becomes the item title when it is non-empty and not
			// "unspecified".
			if (name != null && !"".equals(name)
					&& !"unspecified".equalsIgnoreCase(name)) {
				if (this.service.currentItem == null
						|| !name.equals(this.service.currentItem.getTitle())) {
					AudioItemBuilder builder = new AudioItemBuilder(
							this.service.currentItem);
					builder.title = name;
					this.service.currentItem = builder.build();
					this.service.updateNotification(this.service.buildNotification());
					this.service.broadcastItemChanged();
				}
			}

			// Only this failure path adds to retryCount, and the check against the limit below
			// uses it.
			++this.service.retryCount;
			if (onWifi) {
				retryWaitTime = AudioService.ERROR_RETRY_DELAY_WIFI;
	
				// The error delay is capped at 60000 ms. For example, 90000 becomes 60000.
				if (retryWaitTime > 60000)
					retryWaitTime = 60000;
			} else {
				retryWaitTime = AudioService.ERROR_RETRY_DELAY_MOBILE;
	
				if (retryWaitTime > 60000)
					retryWaitTime = 60000;
			}
		}

		// Any earlier pending retry is cancelled before a new one may be posted.
		this.service.cancelPendingRetry();

		// Make sure that we are not simply retrying until the world ends
        int retryLimit;
		if (onWifi) {
			retryLimit = AudioService.MAX_RETRIES_WIFI;
		} else {
			retryLimit = AudioService.MAX_RETRIES_MOBILE;
		}

		// Once retryCount reaches the limit for the current network, no release is posted.
		if (this.service.retryCount < retryLimit) {
			this.service.postReleaseStream(this.service.currentItem.getStreamUri(), retryWaitTime);
		}

        this.service.endTitlePoll();
	}
}
