package com.beltetec.cloud.data.model;

/**
 * WeChat app-pay parameters, parsed from PayOrder.displayContent when the channel is "wx".
 */
public class DisplayContent {
    private String appid;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints every field but sign, so logging this object leaves the signature out; a new
        // field shows here only once added by hand.
        return "DisplayContent{appid=" + appid + ", partnerId=" + partnerId + ", prepayId=" + prepayId
                + ", packageValue=" + packageValue + ", noncestr=" + noncestr + ", timestamp=" + timestamp + "}";
    }
}
