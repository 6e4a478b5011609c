package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps FileDownloader replies onto cache status. Replies with an empty URI, or a URI the cache
 * does not know, are ignored.
 */
public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	public AudioCacheService$FileDownloaderReceiver(AudioCacheService service) {
		this.service=service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// DOWNLOADING is tested on its own. The remaining actions form one else-if chain and are
		// mutually exclusive.
		if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
				String path = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.TO_PATH");
				service.cacheManager.setStatus(from, CacheStatus.DOWNLOADING);
				service.broadcastDownloading(from, path);
			}
		}
		
		if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
				String path = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.TO_PATH");
				service.cacheManager.setCached(from, true);
				service.cacheManager.setStatus(from, CacheStatus.DOWNLOADED);
				boolean autoplay = intent.getBooleanExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", false);
				service.broadcastDownloaded(from, path, autoplay);				
			}
		} else if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.CANCELLED".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
				// A cancelled download only changes the status. isCached and the stored path stay
				// as they were, and no broadcast is sent.
				service.cacheManager.setStatus(from, CacheStatus.CANCELLED);
			}
		} else if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.ERROR".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
				// The status becomes ERROR whether or not an error message came with the reply.
				service.cacheManager.setStatus(from, CacheStatus.ERROR);
				String error_message = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE");
				if (error_message!=null && error_message.length()>0) {
					service.broadcastFileError(error_message);
				} else {
					service.broadcastError();
				}
			}
		}
	}
}
