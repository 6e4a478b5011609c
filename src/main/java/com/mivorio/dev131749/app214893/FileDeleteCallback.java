package com.mivorio.dev131749.app214893;

final class FileDeleteCallback implements DeleteResultListener {
  final AudioCacheService service;
  final String path;
  final String name;

  FileDeleteCallback(AudioCacheService audioService, String filePath, String fileName)
  {
    this.service = audioService;
    this.path = filePath;
    this.name = fileName;
  }

  @Override
  public final void onDeleteResult(boolean success) {
    if (success) {
      // On success the entry is marked uncached and READY before the broadcast, so receivers see
      // the updated state.
      this.service.cacheManager.setCached(this.path, false);
      this.service.cacheManager.setStatus(this.path, CacheStatus.READY);
      this.service.broadcastDeleted(this.path, this.name);
    } else {
      // On failure the cache state is left unchanged and only an error message is broadcast.
      this.service.broadcastFileErrorMessage(this.path, this.service.getString(R.string.unable_to_delete_file,
          new Object[] { this.name }));
    }
  }
}
