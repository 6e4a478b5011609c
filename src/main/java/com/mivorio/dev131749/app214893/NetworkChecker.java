/*
 * Reports whether any network is connected, using the context held by AppStartup and treating a
 * missing context as connected.
 */
package com.mivorio.dev131749.app214893;

import android.net.NetworkInfo;

final class NetworkChecker {
  /**
   * True when any network is connected. It asks through the context kept by AppStartup; before any
   * screen has started there is none, and the network is taken as connected.
   */
  static boolean isConnected() {
    if (AppStartup.appContext == null) {
      return true;
    }
    NetworkInfo info = NetworkUtil.activeNetwork(AppStartup.appContext);
    return info != null && info.isConnected();
  }
}
