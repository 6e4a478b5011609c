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
				this.service.reportError(
						this.service.getString(R.string.shoutcast_stream_offline));
			} else {
				if (!this.service.hasError) {
					// start playing shortly
                    this.service.handler.postDelayed(this.service.startPlaybackRunnable, 100);

					// The reset happens after posting but before the delayed start can run,
					// because both use the same handler's queue.
					this.service.progressTask.stop();
					this.service.playbackState = PlaybackState.Stopped;
					this.service.announceState();
				} else {
					this.service.reportError(
							this.service.getString(R.string.error_accessing_audio_file));
				}
			}
		} else {
			this.service.reportError(
					this.service.getString(R.string.error_accessing_audio_file));
		}
	}
}
