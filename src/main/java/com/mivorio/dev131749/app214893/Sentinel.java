/*
 * Empty final class with a package-private constructor and no state.
 */
package com.mivorio.dev131749.app214893;

public final class Sentinel {
  Sentinel() {};
}
