/*
 * Looks up the active network through ConnectivityManager. isWifiConnected builds on
 * activeNetwork, and both report no network when the service is unavailable.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtil {
  /**
   * True when the active network is a connected Wi-Fi network.
   */
  static boolean isWifiConnected(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null manager is treated like no active network, so callers need only one null check.
    return cm == null ? null : cm.getActiveNetworkInfo();
  }
}
