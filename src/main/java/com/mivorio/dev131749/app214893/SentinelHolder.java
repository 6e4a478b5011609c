package com.mivorio.dev131749.app214893;

/**
 * Holds the shared Sentinel instance.
 */
final class SentinelHolder {
  /**
   * Built once at class load and shared.
   */
  public static final Sentinel sentinel = new Sentinel();
}
