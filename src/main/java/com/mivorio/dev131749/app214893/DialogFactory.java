/*
 * Builds an indeterminate progress dialog with the loading message, for screens to show while they
 * wait.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * Creates the screens' dialog 0: a busy indicator.
 */
public final class DialogFactory {
  public static Dialog createDialog(Activity activity) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setIndeterminate(true);
    dialog.setMessage(activity.getString(R.string.loading));
    return dialog;
  }

  /**
   * Each alias calls createDialog and so builds a new dialog on every call; no dialog is shared.
   */
  public static Dialog create(Activity activity) { return createDialog(activity); }
  public static Dialog createBusyDialog(Activity activity) { return createDialog(activity); }
  public static Dialog createAboutDialog(Activity activity) { return createDialog(activity); }
}
