/*
 * Downloads an image whole into memory and decodes it in two passes with BitmapFactory. The first
 * pass reads only the size, SampleSizeCalculator turns that size into a sample size, and the
 * second pass decodes at that size. Every network or decoding failure ends as a null result.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapFetcher {
  /**
   * Fetches an image over HTTP and decodes it scaled down to fit 1024 x 1024. Returns null when the
   * fetch or the decoding fails.
   */
  static Bitmap fetch(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // Both waits are capped at 30 seconds, so a stalled server ends in an IOException and a null
      // result instead of a hang.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      byte[] data;
      try {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The whole body is copied into memory first because the same bytes are decoded twice
        // below.
        for (int n; (n = in.read(buffer)) != -1;) {
          out.write(buffer, 0, n);
        }
        in.close();
        data = out.toByteArray();
      } finally {
        // This runs even when reading throws, so the connection is released on every path.
        connection.disconnect();
      }
      // The first pass reads the size only, which picks the sample size of the second.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      options.inSampleSize = SampleSizeCalculator.calculateSampleSize(options, 1024, 1024);
      options.inJustDecodeBounds = false;
      // This also returns null when the bytes are no image format BitmapFactory can decode.
      return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    } catch (IOException e) {
      // A malformed address lands here too, since MalformedURLException is an IOException.
      return null;
    }
  }
}
