package com.beltetec.cloud.data.model;

import java.io.Serializable;

/**
 * A phone spec that can be bought: hardware, system version and the pictures of its card.
 */
public class SpecItem implements Serializable {
    /**
     * The class is Serializable, so any field added must be serializable too; all present ones are
     * strings, boxed numbers or a boolean.
     */
    private Long id;
    private String specName;
    private String copywriter;
    /**
     * Boxed hardware values are null when the reply omits them.
     */
    private Integer cpuCore;
    private Integer memory;
    private Integer storage;
    private String systemVersion;
    private String cardUrl;
    private String backgroundUrl;
    private String specIcon;
    private boolean select;

    public Long getId() {
        return id;
    }

    public String getSpecName() {
        return specName;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public Integer getCpuCore() {
        return cpuCore;
    }

    public Integer getMemory() {
        return memory;
    }

    public Integer getStorage() {
        return storage;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getSpecIcon() {
        return specIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
