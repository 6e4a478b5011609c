package com.mivorio.dev131749.app214893;

/**
 * A playlist load running in the background, which the screen cancels when it stops.
 */
interface PlaylistLoadTask extends Cancelable {
}
