package com.mivorio.dev131749.app214893;

final class MetadataListener implements IcecastMetadataListener {

    final AudioService service;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this callback will update
	 */
	MetadataListener(AudioService service) {
		this.service = service;
	}

	@Override
	public final void onMetadataChanged(IcecastMetadata iceCastMetadata) {
		// Null or the shared empty instance leaves the current item unchanged.
		if (iceCastMetadata != null
				&& iceCastMetadata != IcecastMetadata.empty()) {
			AudioItemBuilder builder = new AudioItemBuilder(
					this.service.currentItem);
			// The stream title is stored in the title field of the rebuilt item.
			builder.title = iceCastMetadata.getStreamTitle();
			this.service.currentItem = builder.build();
			this.service.updateNotification(this.service.buildNotification());
			this.service.broadcastItemChanged();
		}
		this.service.endIcecastRead();
	}
}
