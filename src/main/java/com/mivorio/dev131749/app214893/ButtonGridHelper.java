/*
 * Resolves drawable names to resource ids at run time, searching the app's own package. Every
 * public method leads to getResourceId, so all of them return the same id, or 0 for a missing
 * name.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;

/**
 * Finds a drawable of the app by its name, such as the "button_grid" home icon.
 */
public final class ButtonGridHelper {
  /**
   * Returns 0 when the app has no drawable of that name.
   */
  public final int getResourceId(Context context, String name) {
    // getIdentifier searches by name and is slower than a compiled R reference. For an unknown
    // name it returns 0 instead of throwing.
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  public final boolean hasIcon(Context context, String name) {
    return getResourceId(context, name) != 0;
  }

  /**
   * The next four methods are plain aliases of getResourceId.
   */
  public final int lookup(Context context, String name) { return getResourceId(context, name); }
  public final int getDrawableId(Context context, String name) { return getResourceId(context, name); }
  public final int load(Context context, String name) { return getResourceId(context, name); }
  public final int getIcon(Context context, String name) { return getResourceId(context, name); }
}
