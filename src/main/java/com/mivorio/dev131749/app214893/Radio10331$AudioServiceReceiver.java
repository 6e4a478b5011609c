/*
 * Turns the audio service's broadcasts into updates of the owning Radio10331 screen: play and
 * pause buttons, status text, seek bar and elapsed time. The activity registers it in onStart and
 * unregisters it in onStop. Each broadcast is dropped unless isPlayingThisPlaylist reports that
 * the service holds a playlist matching the screen's. STATE_CHANGED switches on the PlaybackState
 * named in its extra and then redraws the list; POSITION_CHANGED, NOW_PLAYING_TEXT_CHANGED and
 * ERROR update only the time or the status text. Every update goes through the activity's static
 * helpers rather than its views directly.
 */
package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Radio10331$AudioServiceReceiver extends BroadcastReceiver
{

	final Radio10331 radio;

	/**
	 * The activity is fixed for the receiver's whole life, and each branch below reads or writes
	 * its package-level fields.
	 */
	public Radio10331$AudioServiceReceiver(Radio10331 radio)
	{
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		String action = intent.getAction();

		// Only react while this playlist is the one being played
		if (radio.isPlayingThisPlaylist())
		{
			if ("com.mivorio.dev131749.app214893.broadcast.STATE_CHANGED".equals(action))
			{
				String playbackStateStr = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.STATE");
				intent.getIntExtra("com.mivorio.dev131749.app214893.extra.PLAYER_TYPE", 0);

				// valueOf throws if the STATE extra is missing or is not the exact name of a
				// PlaybackState constant, so the sender must put the enum's name.
				PlaybackState playbackState = PlaybackState.valueOf(playbackStateStr);

				switch (playbackState)
				{
					case Preparing:
					{
						if (radio.audioService != null)
						{
							Radio10331.showStatusText(radio, radio.audioService.getNowPlayingText());
						}

						Radio10331.showPlayingState(radio, true);

						// Stops the periodic updater that runs while paused and leaves the time
						// view visible.
						Radio10331.stopPositionUpdater(radio);

						if (radio.seekBar != null)
						{
							radio.seekBar.setProgress(0);
						}

						Radio10331.showCurrentTime(radio, "0:00");

						break;
					}

					case Stopped:
					{
						Radio10331.resetSeekBar(radio);

						Radio10331.showPlayingState(radio, false);

						Radio10331.stopPositionUpdater(radio);

						// Clears the title on stop unless it already shows the no_track text,
						// which is kept as the idle message.
						if ((radio.statusText != null) && (radio.statusText.equals(radio.getString(R.string.no_track)) == false))
						{
							Radio10331.showStatusText(radio, "");
						}

						break;
					}

					case Playing:
					{
						// Necessary to catch seekbar position left over from before
						radio.updatePlaybackUi();

						Radio10331.showPlayingState(radio, true);

						// Playing has no periodic updater; updatePlaybackUi above has already
						// posted the one-second position refresh if the service is playing.
						Radio10331.stopPositionUpdater(radio);

						break;
					}

					case Paused:
					{
						Radio10331.showPlayingState(radio, false);

						// While paused the periodic updater runs; Radio10331.resumeAudio describes
						// it as making the time blink.
						Radio10331.startPositionUpdater(radio);

						break;
					}

					default:
						break;

				}

				// Every state change redraws the rows, so a row that shows the playing or paused
				// track picks up the new state.
				BaseAdapter listAdapter = (BaseAdapter) radio.getListAdapter();
				if (listAdapter != null)
				{
					listAdapter.notifyDataSetChanged();
				}

			}
			else if ("com.mivorio.dev131749.app214893.broadcast.POSITION_CHANGED".equals(action))
			{
				// seekBar is null after onStop or before the view is looked up; the time text is
				// still updated in that case.
				if (radio.seekBar != null)
				{
					int seekPosition = intent.getIntExtra("com.mivorio.dev131749.app214893.extra.SEEK_POSITION", 0);
					radio.seekBar.setProgress(seekPosition);

					Radio10331.showCurrentTime(radio, TimeFormatter.format(seekPosition));
				}
				else
				{
					int seekPosition = intent.getIntExtra("com.mivorio.dev131749.app214893.extra.SEEK_POSITION", 0);

					Radio10331.showCurrentTime(radio, TimeFormatter.format(seekPosition));
				}
			}
			else if ("com.mivorio.dev131749.app214893.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
			{
				String nowPlaying;

				nowPlaying = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.NOW_PLAYING_TEXT");
				// An empty or missing text becomes no_track. A non-empty text is replaced by an
				// empty one when the service is stopped and the title is not already no_track,
				// matching what the Stopped case does.
				if ((nowPlaying == null) || (nowPlaying.length() == 0))
				{
					nowPlaying = radio.getString(R.string.no_track);
				}
				else if ((radio.audioService != null) && (radio.audioService.getPlaybackState() == PlaybackState.Stopped) &&
						(radio.statusText != null) && (radio.statusText.equals(radio.getString(R.string.no_track)) == false))
				{
					// The track is stopped, so clear the text
					nowPlaying = "";
				}

				Radio10331.showStatusText(radio, nowPlaying);
			}
			else if ("com.mivorio.dev131749.app214893.broadcast.TRACK_CHANGED".equals(action))
			{
				// Nothing to do
			}
			else if ("com.mivorio.dev131749.app214893.broadcast.ERROR".equals(action))
			{
				String errorMessage = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE");
				// A missing message leaves the current status text as it is.
				if (errorMessage != null)
				{
					Radio10331.showStatusText(radio, errorMessage);
				}
			}

		}

	}

}
