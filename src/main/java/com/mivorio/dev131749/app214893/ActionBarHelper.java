/*
 * Holds the action bar code the sections share: setting the icon and home button, showing the
 * title, and sending a home tap to the dashboard. All state lives in the ActionBar passed in, and
 * the class keeps none. Each one-line method at the end forwards to getTheme,
 * setupActionBar(ActionBar, boolean, int), applyTheme, refreshTheme or handleMenuItem, so a change
 * to one of those reaches all of its aliases. The theme value is always 0, and no method reads it.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * Sets up each section's action bar and handles its shared items: the home icon returns to the
 * dashboard. The sections call it under several names; each name hands on to one of the first
 * methods.
 */
public final class ActionBarHelper {
  /**
   * The app has one action bar style, index 0: the section's title on the app's theme.
   */
  public static int getTheme(Context context) {
    // The result is the same for any Context, because the argument is never read.
    return 0;
  }

  /**
   * A zero icon id keeps the app icon. Home taps only arrive when the home button is enabled.
   */
  public static void setupActionBar(ActionBar ab, boolean showHomeAsUp, int iconResId) {
    // A zero id is skipped, so a caller without its own icon keeps the one the bar already shows.
    if (iconResId != 0) {
      ab.setIcon(iconResId);
    }
    // Enabled whatever showHomeAsUp is, so the icon stays tappable even without an up arrow.
    ab.setHomeButtonEnabled(true);
    ab.setDisplayHomeAsUpEnabled(showHomeAsUp);
  }

  public static void applyTheme(Activity activity, ActionBar ab, int theme) {
    // The activity and the theme are not used; all the work is in refreshTheme.
    refreshTheme(ab, theme);
  }

  public static void refreshTheme(ActionBar ab, int theme) {
    // A null bar is accepted, so onStart can pass getSupportActionBar() straight in.
    if (ab != null) {
      ab.setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * The home item starts the dashboard above which the other screens are cleared.
   */
  public static boolean handleMenuItem(Activity activity, MenuItem item) {
    // Only the home item is handled here; returning false lets the activity's default handling see
    // any other item.
    if (item.getItemId() == android.R.id.home) {
      Intent intent = new Intent(activity, Dashboard_000.class);
      // CLEAR_TOP finishes the screens above an existing dashboard, and SINGLE_TOP hands that
      // dashboard the intent instead of creating a new one, so repeated home taps do not stack
      // dashboards.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      ActivityLauncher.startActivityDirect(activity, intent);
      return true;
    }
    return false;
  }

  public static String getTitle(Activity activity, int theme) {
    // Returns the activity's own title; the theme argument is not read.
    return activity.getTitle().toString();
  }

  public static int resolveTheme(Activity activity) { return getTheme(activity); }
  public static int getThemeId(Context context) { return getTheme(context); }
  public static int getActionBarStyle(Activity activity) { return getTheme(activity); }
  public static int getNavigationMode(Activity activity) { return getTheme(activity); }
  public static void setHomeIcon(ActionBar ab, boolean b, int iconResId) { setupActionBar(ab, b, iconResId); }
  public static void setupHomeIcon(ActionBar ab, boolean b, int iconResId) { setupActionBar(ab, b, iconResId); }
  public static void setupHomeButton(ActionBar ab, boolean b, int iconResId) { setupActionBar(ab, b, iconResId); }
  public static void applyActionBarSettings(ActionBar ab, boolean b, int iconResId) { setupActionBar(ab, b, iconResId); }
  /**
   * This overload takes an Activity and only shows the title, while the one that takes a boolean
   * sets the icon and the home button.
   */
  public static void setupActionBar(Activity activity, ActionBar ab, int theme) { applyTheme(activity, ab, theme); }
  public static void applyActionBarStyle(Activity activity, ActionBar ab, int theme) { applyTheme(activity, ab, theme); }
  public static void applyNavigationMode(Activity activity, ActionBar ab, int theme) { applyTheme(activity, ab, theme); }
  public static void updateActionBar(ActionBar ab, int theme) { refreshTheme(ab, theme); }
  public static void styleActionBar(ActionBar ab, int theme) { refreshTheme(ab, theme); }
  public static void updateStyle(ActionBar ab, int theme) { refreshTheme(ab, theme); }
  public static void refreshActionBarStyle(ActionBar ab, int theme) { refreshTheme(ab, theme); }
  public static void restoreNavigationMode(ActionBar ab, int theme) { refreshTheme(ab, theme); }
  public static boolean handleOptionsItem(Activity activity, MenuItem item) { return handleMenuItem(activity, item); }
}
