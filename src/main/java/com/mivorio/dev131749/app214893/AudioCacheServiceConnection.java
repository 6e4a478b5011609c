/*
 * Handles binding to the cache service. On connect it takes the service from the binder, marks it
 * bound and loads the named cache file. On disconnect it clears the bound flag and the activity's
 * cache state.
 */
package com.mivorio.dev131749.app214893;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheServiceConnection implements ServiceConnection {
	final Radio10331 activity;

	AudioCacheServiceConnection(Radio10331 radio) {
		this.activity = radio;
	}

	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		// The cast requires the binder to be a ServiceBinder holding an AudioCacheService, or it
		// throws ClassCastException.
		activity.audioCacheService = (AudioCacheService) ((ServiceBinder) binder)
				.getService();
		activity.audioCacheServiceBound = true;
		activity.audioCacheService.loadCache("Radio10331_cache.dat");
		Radio10331.getPlaylistKey();
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.audioCacheServiceBound = false;
		Radio10331.clearCacheState(activity);
		Radio10331.getPlaylistKey();
	}
}
