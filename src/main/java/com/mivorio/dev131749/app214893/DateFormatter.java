/*
 * Converts between Dates and the text the feed store keeps. format writes the single store
 * pattern, parse tries each known feed pattern in turn, and formatRelative renders a span for
 * display. All formatters come from DateFormatCache.
 */
package com.mivorio.dev131749.app214893;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Dates of the feed store, on the formats of DateFormatCache.
 */
final class DateFormatter {
  /**
   * The store's format: in UTC it sorts as text in time order, so last_update can be compared
   * in SQL.
   */
  static final String STORE_PATTERN = "yyyy-MM-dd HH:mm:ss";

  /**
   * RFC 822 dates of RSS with and without the day name, ISO 8601 dates of Atom and RDF, and the
   * store's own format.
   */
  private static final String[] PATTERNS = {
    "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z",
    "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", STORE_PATTERN
  };

  static String getCurrentDate() {
    return format(new Date());
  }

  static String format(Date date) {
    return DateFormatCache.getFormat(STORE_PATTERN, false).format(date);
  }

  /**
   * Returns null when no known format reads the text.
   */
  static Date parse(String text) {
    // Trimming lets feed values padded with spaces or line breaks still match a pattern.
    String value = text.trim();
    // Patterns are tried in array order and the first that parses wins. A text that two patterns
    // could read gets the earlier one.
    for (String pattern : PATTERNS) {
      try {
        return DateFormatCache.getFormat(pattern, false).parse(value);
      } catch (ParseException e) {
      }
    }
    // This is reached only when every pattern threw ParseException.
    return null;
  }

  /**
   * Such as "5 minutes ago", measured against now.
   */
  static String formatRelative(Date when, Date now) {
    // With minute resolution, spans shorter than a minute are not counted in seconds.
    return DateUtils.getRelativeTimeSpanString(when.getTime(), now.getTime(),
        DateUtils.MINUTE_IN_MILLIS).toString();
  }
}
