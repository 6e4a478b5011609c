package com.mivorio.dev131749.app214893;

/**
 * AudioFocusHelper calls these from onAudioFocusChange, and only when a callback is set.
 */
public interface AudioFocusCallback {
  /**
   * Called when audio focus is lost; canDuck is true when the loss is transient and
   * playback may continue at a lower volume.
   */
  void onFocusLost(boolean canDuck);

  /**
   * Called when audio focus is gained.
   */
  void onFocusGained();

}
