package com.beltetec.cloud.data.model;

/**
 * A message sent to the user (expiry, payment, ...); createTime epoch ms.
 */
public class NotifyMessage {
    private Long id;
    private String title;
    private String content;
    /**
     * createTime is a primitive, so a message without one reads as 0, the epoch.
     */
    private long createTime;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
