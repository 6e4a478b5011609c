package com.mivorio.dev131749.app214893;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {

    /**
     * Each thread gets its own map, since SimpleDateFormat instances are not thread-safe. The soft
     * reference lets the map be reclaimed under memory pressure.
     */
    private static final ThreadLocal threadLocalFormats = new SoftMapThreadLocal();

    /**
     * Get a {@link SimpleDateFormat} in UTC with the specified format pattern, using the
     * default locale where {@code local} is true and Locale.US otherwise.
     * Formatter instances per specified format pattern are cached within a thread.
     */
    public static SimpleDateFormat getFormat(String pattern, boolean local) {
        Map localeMap = (Map) ((SoftReference) threadLocalFormats.get()).get();
        // The soft reference may have been cleared, so a new map is created and stored.
        if (localeMap == null) {
            localeMap = new HashMap();
            threadLocalFormats.set(new SoftReference(localeMap));
        }
        // The map is keyed by the local flag and the pattern, so each locale has its own format.
        String key = local + pattern;
        SimpleDateFormat format = (SimpleDateFormat) localeMap.get(key);

        if (format == null) {
            if (local) {
                format = new SimpleDateFormat(pattern, Locale.getDefault());
            } else {
                format = new SimpleDateFormat(pattern, Locale.US);
            }
            // Every cached format uses UTC, whatever the locale.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            localeMap.put(key, format);
        }

        return format;
    }
}
