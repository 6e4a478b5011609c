/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts for the Radio10331 screen,
 * which registers it in onStart and unregisters it in onStop; neither branch changes anything on
 * screen.
 */
package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio10331$SetRingtoneReceiver extends BroadcastReceiver
{
	final Radio10331 radio;

	/**
	 * Holds the activity for the receiver's life; no branch below uses it.
	 */
	public Radio10331$SetRingtoneReceiver(Radio10331 radio)
	{
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if ("com.mivorio.dev131749.app214893.SetRingtoneService.RINGTONE_SET".equals(action))
		{
			// Ringtone set; nothing to update
		}
		else if ("com.mivorio.dev131749.app214893.SetRingtoneService.ERROR".equals(action))
		{
			// Error; nothing to update
		}
	}

}
