package com.mivorio.dev131749.app214893;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection implements ServiceConnection {

    final AudioService service;

	/**
	 * Constructor Object
	 * 
	 * @param service
	 *            - The service that this connection will hand the bound
	 *            cache service to
	 */
	AudioCacheConnection(AudioService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder must be a ServiceBinder, otherwise the cast throws ClassCastException.
        this.service.cacheService = (AudioCacheService) ((ServiceBinder) binder)
                .getService();
        this.service.cacheServiceBound = true;
    }

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// The reference is dropped on disconnect, so the bound flag and the field agree.
		this.service.cacheServiceBound = false;
		this.service.cacheService = null;
	}

}
