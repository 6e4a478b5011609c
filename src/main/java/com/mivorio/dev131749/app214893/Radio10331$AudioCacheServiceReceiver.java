/*
 * A broadcast receiver for audio cache broadcasts whose onReceive does nothing, so every broadcast
 * delivered to it is ignored.
 */
package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio10331$AudioCacheServiceReceiver extends BroadcastReceiver
{
	Radio10331 radio;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Cache broadcasts need no handling here
	}
}
