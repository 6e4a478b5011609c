package com.mivorio.dev131749.app214893;

public final class Sentinel {
  private Sentinel() {};

  /**
   * The byte is ignored and only gives package code a non-private constructor.
   */
  Sentinel(byte marker) {
    this();
  }
}
