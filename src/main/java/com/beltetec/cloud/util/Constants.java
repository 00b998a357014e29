package com.beltetec.cloud.util;

/**
 * Fixed values of the app.
 */
public final class Constants {
    /**
     * The cloud disk's capacity in bytes (8G).
     */
    public static final long CLOUD_TOTAL_SIZE = 8L * 1024 * 1024 * 1024;

    /**
     * Not instantiable; the class only holds constants.
     */
    private Constants() {
    }
}
