package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles saver replies for savingFileName. On every outcome (saved, cancelled or error) a load
 * queued by loadCache is started, so a failed save does not block switching files.
 */
public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service) {
		this.service = service;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.SAVED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.savingFileName)) {
				service.broadcastSaved(filename);
				service.saving=false;
				service.savingFileName="";
				if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
					// startLoader clears pendingFileName itself when it starts. The extra clear
					// here also covers a skipped start, such as when that file is already loading.
					service.startLoader(service.pendingFileName);
					service.pendingFileName="";
				}
			}
		} else if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.savingFileName)) {
				service.broadcastCancelled(filename);
				service.saving=false;
				service.savingFileName="";
				if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
					service.startLoader(service.pendingFileName);
					service.pendingFileName="";
				}
			}
		} else if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (filename!=null && filename.equals(service.savingFileName)) {
				service.broadcastError();				
				service.saving=false;
				service.savingFileName="";					
				if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
					service.startLoader(service.pendingFileName);
					service.pendingFileName="";
				}
			}
		}				
	}
}
