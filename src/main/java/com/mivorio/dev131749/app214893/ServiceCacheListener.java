/*
 * Bound directly to the service: broadcasts each status change, then notifies the service's
 * listener when it is non-null.
 */
package com.mivorio.dev131749.app214893;

final class ServiceCacheListener implements CacheListener
{
  final AudioCacheService service;

  ServiceCacheListener(AudioCacheService audioCacheService)
  {
    this.service = audioCacheService;
  }

  @Override
  public final void onItemCached(String src, CacheStatus status)
  {
    this.service.broadcastStatusChange(src, status);
    if (this.service.listener != null)
      this.service.listener.onItemCached(src, status);
  }
}
