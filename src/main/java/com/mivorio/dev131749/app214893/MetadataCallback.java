/*
 * Callback taking a title string and a name string.
 */
package com.mivorio.dev131749.app214893;

public interface MetadataCallback {
   void onMetadata(String title, String name);
}
