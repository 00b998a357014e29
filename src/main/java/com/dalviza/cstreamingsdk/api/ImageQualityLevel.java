/*
 * Quality levels 1 to 4, plus IQL_INVALID at -1, and getValue returns the number.
 */
package com.dalviza.cstreamingsdk.api;

public enum ImageQualityLevel{
    IQL_INVALID(-1),
    IQL_LEVEL1(1),
    IQL_LEVEL2(2),
    IQL_LEVEL3(3),
    IQL_LEVEL4(4);
    public final int level;

    ImageQualityLevel(int level) {
        this.level = level;
    }

    public int getValue() {
        return this.level;
    }
}
