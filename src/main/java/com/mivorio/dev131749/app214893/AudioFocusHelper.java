/*
 * Wraps AudioManager focus requests for the music stream and turns system focus changes into
 * AudioFocusCallback calls. Gain becomes onFocusGained; permanent and transient loss become
 * onFocusLost(false); transient loss that permits ducking becomes onFocusLost(true).
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
  AudioManager audioManager;
  AudioFocusCallback listener;

  public AudioFocusHelper(Context ctx, AudioFocusCallback listener) {
    this.audioManager = ((AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE));
    this.listener = listener;
  }

  /**
   * True only when the system reports AUDIOFOCUS_REQUEST_GRANTED; this same listener object is
   * passed so it matches the one given to requestFocus.
   */
  public final boolean abandonFocus() {
    return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.abandonAudioFocus(this);
  }

  public final boolean requestFocus(int durationHint) {
    // The result is true only for AUDIOFOCUS_REQUEST_GRANTED.
    return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, durationHint);
  }

  @Override
  public final void onAudioFocusChange(int focusChange) {
    // With a null callback every focus change is ignored; any other code, such as a transient
    // gain, falls to the empty default.
    if (this.listener != null) {
      switch (focusChange)
      {
        case AudioManager.AUDIOFOCUS_GAIN:
          this.listener.onFocusGained();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          this.listener.onFocusLost(false);
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          this.listener.onFocusLost(true);
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          this.listener.onFocusLost(false);
          break;
        default:
      }
    }
  }
}
