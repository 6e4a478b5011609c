/*
 * Handles the result of deleting one source's cached file. On success it clears the cached flag,
 * sets status to READY and broadcasts the deletion. On failure it broadcasts an error message
 * formatted with the path.
 */
package com.mivorio.dev131749.app214893;

final class FileDeleteCallback implements DeleteResultListener {
  final AudioCacheService service;
  final String source;
  final String path;

  FileDeleteCallback(AudioCacheService service, String source, String path)
  {
    this.service = service;
    this.source = source;
    this.path = path;
  }

  @Override
  public final void onDeleteResult(boolean success) {
    if (success) {
      this.service.cacheManager.setCached(this.source, false);
      this.service.cacheManager.setStatus(this.source, CacheStatus.READY);
      this.service.broadcastDeleted(this.source, this.path);
    } else {
      this.service.broadcastFileErrorMessage(this.source, this.service.getString(R.string.unable_to_delete_file,
          new Object[] { this.path }));
    }
  }
}
