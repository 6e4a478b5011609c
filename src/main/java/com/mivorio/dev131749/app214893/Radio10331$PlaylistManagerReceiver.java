/*
 * Reacts to the playlist manager service's broadcasts for the Radio10331 screen. PLAYLIST_LOADED
 * and PLAYLIST_EXPANDED both take the playlist the manager holds statically, set repeat OFF and
 * the screen's shuffle mode, sync it with the audio service, show it, and hand it to the service
 * when the service had no playlist or one matching the screen's old one. Loading also saves the
 * playlist and refreshes the playback UI; expanding hides the refresh spinner. PLAYLIST_NOT_LOADED
 * starts an expansion, so a failed load falls back to the resource definitions, and an ERROR with
 * status ERROR_EXPANDING hides the spinner.
 */
package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio10331$PlaylistManagerReceiver extends BroadcastReceiver
{
	final Radio10331 radio;
	
	public Radio10331$PlaylistManagerReceiver(Radio10331 radio) {
        this.radio = radio;
    }
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		String action = intent.getAction();

		if ("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
		{			
			// Whether the service should be given the new playlist after loading
			boolean sync = (this.radio.audioService != null) && ((this.radio.audioService.getPlaylist() == null) ||
					this.radio.audioService.getPlaylist().matches(this.radio.playlist));
			
			final RepeatMode repeatMode = RepeatMode.OFF;
			// Read before radio.playlist is replaced, so the new playlist inherits the old
			// playlist's shuffle mode, else the service's, else SEQUENTIAL.
			final ShuffleMode shuffleMode = this.radio.getPlaylistMode();						
			// sync was computed above against the previous radio.playlist; it must be taken before
			// this assignment or it would compare the service against the new list.
			final Playlist playlist = Radio10331_PlaylistManager.getPlaylist();
			if (playlist != null)
			{
				this.radio.playlist = playlist;

				this.radio.playlist.setRepeatMode(repeatMode);
				this.radio.playlist.setPlaylistMode(shuffleMode);
				
				// syncPlaylist copies the service's current track and playback state into the new
				// list when the service's playlist matches it, and returns without touching the
				// service when they differ.
				Radio10331.syncPlaylist(this.radio, this.radio.playlist);
				Radio10331.displayPlaylist(this.radio, this.radio.getListView());
				// Writes the loaded playlist back through the manager under the same JSON
				// filename.
				this.radio.savePlaylist();
				
				if (sync)
				{
					this.radio.audioService.setPlaylist(this.radio.playlist);
					this.radio.audioService.setPlaylistKey(Radio10331.getPlaylistKey());
					this.radio.audioService.refreshPlaylist();
				}

				// Update the other Views
                this.radio.updatePlaybackUi();

				// A playlist loaded while paused on it restarts the periodic time updater, as a
				// Paused broadcast would.
				if ((this.radio.audioService != null) && this.radio.isPlayingThisPlaylist()
						&& (this.radio.audioService.getPlaybackState() == PlaybackState.Paused))
				{
					Radio10331.startPositionUpdater(this.radio);
				}
			}
		}
		else if ("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
		{
			// A playlist that could not be loaded is rebuilt from the resource definitions; the
			// answer arrives as PLAYLIST_EXPANDED.
			this.radio.expandPlaylist();
		}
		else if ("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
		{
			// Whether the service should be given the new playlist after expanding
			boolean sync = (this.radio.audioService != null) && ((this.radio.audioService.getPlaylist() == null) ||
					this.radio.audioService.getPlaylist().matches(this.radio.playlist));
			
			final RepeatMode repeatMode = RepeatMode.OFF;
			final ShuffleMode shuffleMode = this.radio.getPlaylistMode();
													
			// As in the loaded case, sync and the shuffle mode above were taken from the playlist
			// being replaced.
			final Playlist playlist = Radio10331_PlaylistManager.getPlaylist();
			if (playlist != null)
			{
				this.radio.playlist = playlist;

				this.radio.playlist.setRepeatMode(repeatMode);
				this.radio.playlist.setPlaylistMode(shuffleMode);
				
				Radio10331.syncPlaylist(this.radio, this.radio.playlist);
				Radio10331.displayPlaylist(this.radio, this.radio.getListView());
				
				if (sync)
				{
					this.radio.audioService.setPlaylist(this.radio.playlist);
					this.radio.audioService.setPlaylistKey(Radio10331.getPlaylistKey());
					this.radio.audioService.refreshPlaylist();
				}
			}

			// The spinner is hidden even when the manager held no playlist, so a failed expansion
			// does not leave it spinning.
			this.radio.hideRefreshProgress();
		}
		else if ("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
		{
			// Nothing to do
		}
		else if ("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.ERROR".equals(action))
		{
			String statusStr = intent.getStringExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.STATUS");
			if (statusStr != null)
			{
				// valueOf throws if the STATUS extra is not the exact name of a PlaylistStatus
				// constant; a missing extra is skipped above.
				PlaylistStatus status = PlaylistStatus.valueOf(statusStr);
				
				switch (status)
				{
					case ERROR_EXPANDING:
					{
						this.radio.hideRefreshProgress();
						
						break;
					}

					default:
						break;

				}
			}
		}
		
	}
}
