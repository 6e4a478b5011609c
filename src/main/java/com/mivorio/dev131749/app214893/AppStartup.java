/*
 * Stores the application context in a static field whenever a section starts, so code without a
 * Context can reach one. The aliases all call init.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.Context;

/**
 * Called at the end of every section's onCreate. It keeps the application context for the helpers
 * that have none of their own, such as NetworkChecker.
 */
public final class AppStartup {
  /**
   * Null until the first init; later calls overwrite it with the same application context.
   */
  static Context appContext;

  public static void init(Activity activity) {
    appContext = activity.getApplicationContext();
  }

  public static void initialize(Activity activity) { init(activity); }
  public static void start(Activity activity) { init(activity); }
  public static void onCreate(Activity activity) { init(activity); }
}
