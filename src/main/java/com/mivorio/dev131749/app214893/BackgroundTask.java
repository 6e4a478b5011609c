package com.mivorio.dev131749.app214893;

/**
 * Work a screen runs in the background; the radio screen only holds and clears it.
 */
interface BackgroundTask {
}
