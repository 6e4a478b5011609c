/*
 * Callback interface receiving a source string and its new CacheStatus.
 */
package com.mivorio.dev131749.app214893;

public interface CacheListener {

  void onItemCached(String src, CacheStatus status);
}
