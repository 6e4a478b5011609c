/*
 * Builds ACTION_VIEW and ACTION_SEND intents and starts them from any Context. openUri wraps
 * openLink and turns a missing handler into a short toast. openLink, openInBrowser and share let
 * ActivityNotFoundException reach the caller. showAddress and searchAddress build a geo: query and
 * go through openUri, so they never throw for a missing map app. Every launch passes through
 * start.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands links, addresses and texts to the apps that open them.
 */
public final class LinkOpener {
  /**
   * Opens a full URI (tel:, sms:, mailto:, http:) in the app that handles it, or says that none
   * can.
   */
  public static void openUri(Context context, String uri) {
    try {
      // Only ActivityNotFoundException is caught; any other exception from parsing or starting
      // reaches the caller.
      openLink(context, uri);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Throws ActivityNotFoundException when no app can open the link.
   */
  public static void openLink(Context context, String url) {
    start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Throws ActivityNotFoundException when no browser is installed.
   */
  public static void openInBrowser(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    start(context, intent);
  }

  /**
   * Shows the address on a map, labelled with the title.
   */
  public static void showAddress(Context context, String address, String title) {
    // The label goes in parentheses before encoding: address "Harbour Road 4" and title "Cafe" are
    // encoded together as "Harbour Road 4 (Cafe)".
    openUri(context, "geo:0,0?q=" + Uri.encode(address + " (" + title + ")"));
  }

  /**
   * Searches the map for a place described by a plain text.
   */
  public static void searchAddress(Context context, String text, String title) {
    // The title argument is not part of the query; only the text is encoded.
    openUri(context, "geo:0,0?q=" + Uri.encode(text));
  }

  /**
   * Offers the text to the apps that send plain text. An empty subject or chooser title is left
   * out.
   */
  public static void share(Context context, String text, String subject, String chooserTitle) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    // subject and chooserTitle must not be null, since equals is called on each of them.
    if (!subject.equals("")) {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    String title = chooserTitle.equals("") ? context.getString(R.string.share_using) : chooserTitle;
    start(context, Intent.createChooser(intent, title));
  }

  private static void start(Context context, Intent intent) {
    // Starting an activity from a non-Activity context, such as the application context, requires
    // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
