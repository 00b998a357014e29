package com.beltetec.cloud.data.model;

/**
 * A submitted pay order: displayContent is the WeChat pay JSON or the Alipay order string.
 */
public class PayOrder {
    /**
     * Its format follows the pay channel, which this class does not record.
     */
    private String displayContent;

    public String getDisplayContent() {
        return displayContent;
    }
}
