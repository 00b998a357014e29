/*
 * Where a screenshot is stored, locally or on S3, with codes 1 and 2.
 */
package com.dalviza.cstreamingsdk.api;

public enum ScreenShotStorageType {
    SSST_LOCAL(1),
    SSST_S3(2);
    public final int value;

    ScreenShotStorageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
