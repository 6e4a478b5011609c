/*
 * Keeps static state shared by all screens: a start counter, the activity most recently started or
 * resumed, and the last launch time in ms. onStart and onResume set the current activity.
 * onDestroy clears it only when it is the same instance, so a late destroy of an older screen
 * leaves a newer one in place. The alias methods at the bottom only forward, so changing a primary
 * method changes every alias that calls it.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;

/**
 * Follows the app's screens: the current activity, how many are started, and when the last launch
 * was. The screens call it under several names; each name hands on to one of the first methods.
 */
public final class LifecycleTracker {
  /**
   * The last activity passed to onStart or onResume; being static, it outlives the screen until
   * onDestroy of that same instance clears it.
   */
  static Activity currentActivity;
  /**
   * Count of onStart calls minus onStop calls; it never drops below zero.
   */
  static int startedCount;
  static long lastLaunchTime;

  public static void onStart(Activity activity) {
    startedCount++;
    currentActivity = activity;
  }

  public static void onStop(Activity activity) {
    // The guard keeps the count at zero when a stop has no matching start: start, stop, stop
    // leaves 0 rather than -1.
    if (startedCount > 0) {
      startedCount--;
    }
  }

  public static void onResume(Activity activity) {
    currentActivity = activity;
  }

  public static void onPause(Activity activity) {
  }

  public static void onDestroy(Activity activity) {
    // The reference is dropped so a finished screen can be collected.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  public static void onBackPressed(Activity activity) {
  }

  public static void onActivityLaunch() {
    // Wall-clock time in ms, so it shifts if the device clock is changed.
    lastLaunchTime = System.currentTimeMillis();
  }

  public static void onCreate() {
  }

  public static void onRestart() {
  }

  /**
   * Every section passes false here; nothing reads the flag.
   */
  public static void setMainActivity(boolean mainActivity) {
  }

  public static void started(Activity activity) { onStart(activity); }
  public static void activityStarted(Activity activity) { onStart(activity); }
  public static void stopped(Activity activity) { onStop(activity); }
  public static void activityStopped(Activity activity) { onStop(activity); }
  public static void resumed(Activity activity) { onResume(activity); }
  public static void activityResumed(Activity activity) { onResume(activity); }
  public static void paused(Activity activity) { onPause(activity); }
  public static void activityPaused(Activity activity) { onPause(activity); }
  public static void destroyed(Activity activity) { onDestroy(activity); }
  public static void activityDestroyed(Activity activity) { onDestroy(activity); }
  public static void backPressed(Activity activity) { onBackPressed(activity); }
  public static void setEnabled(boolean mainActivity) { setMainActivity(mainActivity); }
  public static void setLoaded(boolean mainActivity) { setMainActivity(mainActivity); }
  public static void setTrackingEnabled(boolean mainActivity) { setMainActivity(mainActivity); }
}
