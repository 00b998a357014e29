package com.beltetec.cloud.data.model;

/**
 * A group of phone specs, shown as one tab of the buy screen.
 */
public class SpecGroup {
    /**
     * specName labels the tab and is the only value kept.
     */
    private String specName;

    public String getSpecName() {
        return specName;
    }
}
