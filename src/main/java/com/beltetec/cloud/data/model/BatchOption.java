package com.beltetec.cloud.data.model;

import androidx.annotation.DrawableRes;

/**
 * One entry of a batch or per-instance option sheet.
 */
public class BatchOption {
    private final String id;
    private final String name;
    private final int icon;

    public BatchOption(String id, String name, @DrawableRes int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
