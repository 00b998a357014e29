package com.beltetec.cloud.util;

import java.text.DecimalFormat;

/**
 * Byte counts as short text: 512B, 1.5K, 20.25M, 8G.
 */
public final class FileSizeFormatter {
    private static final String[] UNITS = {"B", "K", "M", "G", "T"};

    private FileSizeFormatter() {
    }

    public static String format(long size) {
        double value = size;
        int unit = 0;
        // Stops at T, so larger sizes show as many T. 1536 gives 1.5K; "#.##" drops trailing
        // zeros, giving 8G rather than 8.00G.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }
}
