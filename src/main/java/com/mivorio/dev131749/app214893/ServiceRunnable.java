/*
 * Wraps AudioService.updateProgress in a Runnable so that a handler or a repeating task can post
 * it.
 */
package com.mivorio.dev131749.app214893;

final class ServiceRunnable implements Runnable {
    final AudioService service;

    ServiceRunnable(AudioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.updateProgress();
    }
}
