/*
 * Turns a byte count into a short size label, such as the 50.00MB in the update and low-storage
 * texts.
 */
package com.kwai.opensdk.allin.internal.utils;

import java.util.Locale;

public final class DataUtil {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    private DataUtil() {
    }

    /**
     * Bytes below 1024 as "512B"; otherwise the largest of KB, MB and GB (1024 a step) with two
     * decimals, the same in every locale.
     */
    public static String getFileSizeStr(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at GB, so 2 TiB stays 2048.00GB; 1536 bytes gives 1.5 and then "1.50KB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
    }
}
