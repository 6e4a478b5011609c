/*
 * Adapts a Playlist to a ListView using the platform two-line row layout. setPlaylist swaps the
 * playlist and redraws the list; a null playlist shows no rows. A row's title is highlighted only
 * when the row is the current track, the screen reports it is playing this playlist, and its audio
 * service is active.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the radio screen: each track's title over its description, in light text for the
 * dark background. The current track's title is marked while the player is busy with this
 * playlist.
 */
final class PlaylistAdapter extends BaseAdapter {
	/**
	 * The highlight color for the current track's title.
	 */
	private static final int CURRENT_COLOR = Color.rgb(0xFF, 0xCC, 0x66);
	private static final int TITLE_COLOR = Color.WHITE;
	private static final int DESCRIPTION_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

	private final Radio10331 radio;
	private Playlist playlist;

	PlaylistAdapter(Radio10331 radio, Playlist playlist) {
		this.radio = radio;
		this.playlist = playlist;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return playlist == null ? 0 : playlist.size();
	}

	/**
	 * @return the AudioItem, or null for a position out of range
	 */
	@Override
	public Object getItem(int position) {
		return playlist == null ? null : playlist.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids do not follow a track across playlist swaps.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given, since every row uses the same layout.
		View row = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		AudioItem item = playlist.getItem(position);
		TextView title = (TextView) row.findViewById(android.R.id.text1);
		TextView description = (TextView) row.findViewById(android.R.id.text2);
		title.setText(item.getTitle());
		description.setText(item.getDetails());
		// The checks run in order and short-circuit, so the screen and its service are consulted
		// only for the current row.
		boolean current = playlist.isCurrentTrack(position) && radio.isPlayingThisPlaylist() && radio.audioService.isActive();
		title.setTextColor(current ? CURRENT_COLOR : TITLE_COLOR);
		description.setTextColor(DESCRIPTION_COLOR);
		return row;
	}
}
