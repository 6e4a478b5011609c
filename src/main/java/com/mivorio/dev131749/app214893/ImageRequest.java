/*
 * One queued load: the URL to fetch and its callback.
 */
package com.mivorio.dev131749.app214893;

final class ImageRequest {
   public String url;
   public ImageCallback callback;
   final ImageLoader loader;

   ImageRequest(ImageLoader loader) {
      this.loader = loader;
   }
}
