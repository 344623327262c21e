package com.brivotra.mysdk.util;

import java.util.Locale;

/**
 * Value to display text conversions.
 */
public class ConvertUtils {
    /** Byte count as text with a 1024-based unit, e.g. 1536 gives "1.5 KB". */
    public static String convertByteToStr(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
