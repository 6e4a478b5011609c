/*
 * Turns a millisecond playback position into clock text.
 */
package com.mivorio.dev131749.app214893;

final class TimeFormatter {
  /**
   * A playback position as m:ss, or h:mm:ss from one hour on. 75000 gives 1:15.
   */
  static String format(int ms) {
    int seconds = ms / 1000;
    // For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05".
    int hours = seconds / 3600;
    int minutes = (seconds / 60) % 60;
    if (hours > 0) {
      return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
    }
    return String.format("%d:%02d", minutes, seconds % 60);
  }
}
