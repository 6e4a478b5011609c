/*
 * Relays a cache status change for the receiver's service. It broadcasts the change first, then
 * forwards it to the service's listener if one is set.
 */
package com.mivorio.dev131749.app214893;

final class ReceiverCacheListener implements CacheListener {
  final AudioCacheService.AudioCacheLoaderReceiver receiver;

  ReceiverCacheListener(AudioCacheService.AudioCacheLoaderReceiver audioCacheReceiver)
  {
    this.receiver = audioCacheReceiver;
  }

  @Override
  public final void onItemCached(String src, CacheStatus status) {
    this.receiver.service.broadcastStatusChange(src, status);
    if (this.receiver.service.listener != null)
      this.receiver.service.listener.onItemCached(src, status);
  }
}
