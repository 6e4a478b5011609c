/*
 * Title and name pair starting as empty strings rather than null.
 */
package com.mivorio.dev131749.app214893;

final class MetadataResult {
   String title;
   String name;

   MetadataResult() {
      this.title = "";
      this.name = "";
   }
}
