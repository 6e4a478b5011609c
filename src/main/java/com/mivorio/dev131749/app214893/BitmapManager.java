/*
 * Passes sample-size requests straight to SampleSizeCalculator, so both classes give the same
 * result for the same input.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.BitmapFactory;

final class BitmapManager {
  static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    return SampleSizeCalculator.calculateSampleSize(options, reqWidth, reqHeight);
  }
}
