/*
 * Declares per-source bookkeeping for cached audio, keyed by source or key strings: a cached flag,
 * a CacheStatus, a progress ratio, stored and temporary file paths, the cache directory path and a
 * CacheListener slot.
 */
package com.mivorio.dev131749.app214893;

public interface AudioCacheStore {

  void setListener(final CacheListener listener);

  boolean isKnown(final String src);

  void setCached(final String src, final boolean isCached);

  boolean isCached(final String src);

  void setStatus(final String src, final CacheStatus status);

  void setProgressStatus(final String src, int ratio, final CacheStatus status);

  void setProgress(final String src, int ratio);

  CacheItem getItem(final String src);

  CacheStatus getStatus(final String src);

  void setPath(final String key, final String path);

  String getPath(final String key);

  String getSource(final String key);

  String getTempPath(final String key);

  String getCacheDirPath();
}
