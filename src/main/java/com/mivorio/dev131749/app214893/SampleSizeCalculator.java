/*
 * Picks a power-of-two decode sample size by doubling until both measured sides fit the requested
 * size; a known texture limit under 1024 replaces that request.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.BitmapFactory;

public final class SampleSizeCalculator {
   static int maxTextureWidth;
   static int maxTextureHeight;

   static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
      int height = options.outHeight;
      int width = options.outWidth;
      int openglMaxWidth = maxTextureWidth > 0?maxTextureWidth:1024;
      int openglMaxHeight = maxTextureHeight > 0?maxTextureHeight:1024;
      if(1024 > openglMaxWidth) {
         reqWidth = openglMaxWidth;
      }

      if(1024 > openglMaxHeight) {
         reqHeight = openglMaxHeight;
      }

      int inSampleSize = 1;

      // E.g. 3000x2000 into 800x600: 2000 and 1000 exceed 600, at 4 it is 750x500, so 4.
      while(height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
         inSampleSize *= 2;
      }

      return inSampleSize;
   }
}
