/*
 * On connect, stores the audio service on the activity, refreshes the playback UI and reconciles
 * playlists. If the service has no playlist or an empty one, it takes the activity's playlist and
 * key. If the service holds an equivalent playlist, the activity and the list adapter adopt the
 * service's instance. Saved playlist and settings are then applied if a sync is pending.
 */
package com.mivorio.dev131749.app214893;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {
	final Radio10331 activity;

	AudioServiceConnection(Radio10331 radio) {
		this.activity = radio;
	}

	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		activity.audioService = (AudioService) ((ServiceBinder) binder)
				.getService();
		activity.serviceBound = true;
		Radio10331.refreshPlaybackState();
		activity.updatePlaybackUi();
		// The paused display resumes only when the service is paused on this activity's playlist.
		if (activity.audioService != null
				&& activity.isPlayingThisPlaylist()
				&& activity.audioService.getState() == PlaybackState.Paused)
			Radio10331.resumeAudio(activity);
		if (activity.playlist != null && activity.audioService != null) {
			Playlist playlist = activity.audioService
					.getPlaylist();
			if (playlist == null || playlist.size() == 0) {
				activity.audioService
						.setPlaylist(activity.playlist);
				activity.audioService.onPlaylistChanged();
				activity.audioService
						.setPlaylistKey(Radio10331.getPlaylistKey());
			} else if (activity.playlist.isSameAs(playlist)) {
				// From here the activity and the service hold the same Playlist object, so changes
				// through either are seen by both.
				activity.playlist = playlist;
				activity.audioService.onPlaylistChanged();
				activity.audioService
						.setPlaylistKey(Radio10331.getPlaylistKey());
				Radio10331.getPlaylistKey();
				PlaylistAdapter adapter = (PlaylistAdapter) activity
						.getListAdapter();
				if (adapter != null)
					adapter.setPlaylist(playlist);
			}
			Radio10331.getPlaylistKey();
			// Reached only when both the activity playlist and the service are non-null.
			if (activity.syncPending) {
				Radio10331.applySavedPlaylist(activity);
				Radio10331.applySavedSettings(activity);
			}
		}
	}

	/**
	 * Only the flag is cleared; activity.audioService keeps its last reference.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
