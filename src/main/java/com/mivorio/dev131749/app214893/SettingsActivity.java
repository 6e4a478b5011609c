/*
 * Adds nothing to ViewBase; all behaviour comes from that superclass.
 */
package com.mivorio.dev131749.app214893;

public final class SettingsActivity extends ViewBase {
   public SettingsActivity() {
   }
}
