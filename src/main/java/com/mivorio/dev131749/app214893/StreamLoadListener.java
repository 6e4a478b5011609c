package com.mivorio.dev131749.app214893;

final class StreamLoadListener implements ServerMetadataListener {

    final AudioService service;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this callback will update once a shoutcast
	 *            stream has been loaded
	 */
	StreamLoadListener(AudioService service) {
		this.service = service;
	}

	@Override
	public final void onServerMetadata(ServerMetadata metadata) {

		// Check to make sure that we are able to load the stream properly
		if (metadata != null && metadata != ServerMetadata.empty()) {

			if (!metadata.isOnline()) {
				AudioService.access$3500(this.service,
						this.service.getString(R.string.shoutcast_stream_offline));
			} else {
				if (!this.service.hasError) {
					// start playing shortly
                    this.service.handler.postDelayed(this.service.startPlaybackRunnable, 100);

					// The reset happens after posting but before the delayed start can run,
					// because both use the same handler's queue.
					this.service.progressTask.stop();
					this.service.state = PlaybackState.Stopped;
					AudioService.access$4600(this.service);
				} else {
					AudioService.access$3500(this.service,
							this.service.getString(R.string.error_accessing_audio_file));
				}
			}
		} else {
			AudioService.access$3500(this.service,
					this.service.getString(R.string.error_accessing_audio_file));
		}
	}
}
