package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles loader replies. Only replies whose FILENAME equals service.loadingFileName are acted on,
 * so replies from an earlier or cancelled load are dropped.
 */
public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service) {
		this.service = service;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.LOADED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.loadingFileName)) {
				service.cacheFileName = filename;
				// The loaded map replaces cacheManager, and cacheFileName records where it came
				// from. A later loadCache with another file saves back to this one first.
				service.cacheManager = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE");
				if (filename.equals(service.pendingFileName)) {
					service.pendingFileName="";
				}
				// The new map needs its own listener, because the previous map's listener does not
				// carry over.
				service.cacheManager.setListener(new ReceiverCacheListener(this));
				service.broadcastLoaded(filename);
				service.loading=false;
				service.loadingFileName="";
			}
		} else if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.loadingFileName)) {
				service.broadcastCancelled(filename);
				service.loading=false;
				service.loadingFileName="";
			}
		} else if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.loadingFileName)) {
				service.broadcastError();				
				service.loading=false;
				service.loadingFileName="";
			}
		}				
	}
}
