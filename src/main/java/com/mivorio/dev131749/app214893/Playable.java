package com.mivorio.dev131749.app214893;

/**
 * Playable interface
 *
 */
public interface Playable {

    /**
     * Indicates whether the given playable is ready for playback
     */
    boolean isReady();

    /**
     * Release resources associated with the playable
     */
    void release();
}
