package com.mivorio.dev131749.app214893;

final class StreamResolveListener implements ServerMetadataListener {

    final AudioService service;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this callback will update once a shoutcast
	 *            stream has been resolved
	 */
	StreamResolveListener(AudioService service) {
		this.service = service;
	}

	@Override
	public final void onServerMetadata(ServerMetadata metadata) {
		// The resolve task is cleared first, so it is cleared whether or not a usable url came
		// back.
		this.service.clearResolveTask();

		String streamUrl = null;
		// Null and the shared empty instance both count as no result.
		if (metadata != null && metadata != ServerMetadata.empty()) {
			streamUrl = metadata.getStreamUrl();
		}

		if (streamUrl != null && !"".equals(streamUrl)) {
			// The item is rebuilt, the notification updated and the change broadcast only when the
			// url differs.
			if (this.service.currentItem == null
					|| !streamUrl.equals(this.service.currentItem.getUrl())) {
				AudioItemBuilder builder = new AudioItemBuilder(
						this.service.currentItem);
				builder.url = streamUrl;
				this.service.currentItem = builder.build();
				this.service.updateNotification(this.service.buildNotification());
				this.service.broadcastItemChanged();
			}

			// Delay before loading the resolved stream depends on the network type
			long delay = NetworkUtil.isWifiConnected(this.service) ? AudioService.LOAD_DELAY_WIFI
					: AudioService.LOAD_DELAY_MOBILE;

			this.service.postLoadStream(
					this.service.currentItem.getStreamUri(),
					delay);
		} else {
			// With no usable url, any stream currently held is released.
			if (this.service.streamSource != null) {
				this.service.releaseStream(this.service.streamSource.getUrl());
			}
		}
	}
}
