/*
 * An AudioService for soundboard clips. It ignores the idle, title, progress, load-finished and
 * playback-ended callbacks and defines its own action strings. onStartCommand matches an intent's
 * action against those strings and calls the base class's request handlers. Playing again while a
 * clip plays restarts it from the start, and onPrepared sets the state and notification before
 * starting playback.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService {
	
	
	@Override
    protected final void onEnterIdle() {
		// ignore
	}
	@Override
    protected final void onLeaveIdle() {
		// ignore
	}

	@Override
    protected final void onTitleChanged(final String title) {
		
	}

	@Override
    protected final void onTitleProgressChanged(final String title, final long progress) {

	}
	
	@Override
	protected final void onFinishLoad() {
		
	}
	
	@Override
	protected final void onPlaybackEnded() {
		// for a soundboard sound, ignore
	}

	@Override
	final void onAudioFocusGained() {
		// Asks for focus only when not already focused and a helper exists; the state becomes
		// Focused only if the request succeeds.
		if (audioFocusState != AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus(AudioManager.STREAM_MUSIC))
			 audioFocusState = AudioFocusState.Focused;
	}
	
	@Override
	final void onPlayRequested(final Intent data) {
		// When a clip is already playing and the player supports seeking, it is moved back to 0
		// before normal handling, so a repeated tap restarts the sound.
		if (playbackState == PlaybackState.Playing && player != null && player.supports(PlayerFeature.SEEK_TO))
		player.seekTo(0);
		super.onPlayRequested(data);
	}

	@Override
	final int getMediaKind() {
		return 1;
	}
	@Override
	final int getStreamKind() {
		return 2;
	}
	
	@Override
    public final String getPlayAction() {
        return "com.mivorio.dev131749.app214893.soundboard.action.PLAY";
    }

    @Override
    public final String getPauseAction() {
        return "com.mivorio.dev131749.app214893.soundboard.action.PAUSE";
    }

    @Override
    public final String getStopAction() {
        return "com.mivorio.dev131749.app214893.soundboard.action.STOP";
    }

    @Override
    public final String getSkipAction() {
        return "com.mivorio.dev131749.app214893.soundboard.action.SKIP";
    }

    @Override
    public final String getRewindAction() {
        return "com.mivorio.dev131749.app214893.soundboard.action.REWIND";
    }

	@Override
	public IBinder onBind(final Intent intent) {
		return new ServiceBinder(this);
	}
	
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			// A null intent and an unmatched action do nothing. START_NOT_STICKY means the system
			// does not restart the service with a null intent after killing it.
			if ("com.mivorio.dev131749.app214893.soundboard.action.PLAY".equals(action))
				onPlayRequested(intent);
			else if ("com.mivorio.dev131749.app214893.soundboard.action.PAUSE".equals(action))
				processPauseRequest(true);
			else if ("com.mivorio.dev131749.app214893.soundboard.action.SKIP".equals(action))
				processSkipRequest();
			else if ("com.mivorio.dev131749.app214893.soundboard.action.STOP".equals(action))
				processStopRequest();
			else if ("com.mivorio.dev131749.app214893.soundboard.action.REWIND".equals(action))
				processRewindRequest();
			else if ("com.mivorio.dev131749.app214893.soundboard.action.URL".equals(action))
				processUrlRequest(intent);
			else if ("com.mivorio.dev131749.app214893.soundboard.action.PAUSE_IF_PLAYING".equals(action))
				processPauseIfPlaying();
			else if ("com.mivorio.dev131749.app214893.soundboard.action.PLAY_IF_PAUSED".equals(action))
				processPlayIfPaused(intent);
		}
		return START_NOT_STICKY;
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	    // The state is set to Playing before the notification is built, so the notification text
	    // shows the clip as playing.
	    setPlaybackState(PlaybackState.Playing);
	    updateNotification(getTrackTitle() + " (" + getString(R.string.audio_notification_playing) + ")");
	    configureAndStartPlayer();
	}
}
