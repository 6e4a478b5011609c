/*
 * Click handler that passes its fixed URL to About16918.openLink.
 */
package com.mivorio.dev131749.app214893;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
   final About16918 about;
   final String url;

   LinkClickListener(About16918 about, String url) {
      this.about = about;
      this.url = url;
   }

   @Override
   public final void onClick(View v) {
      this.about.openLink(this.url);
   }
}
