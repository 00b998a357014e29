package com.beltetec.cloud.data.model;

import java.io.Serializable;

/**
 * A notice (announcement); content is HTML, createTime epoch ms.
 */
public class Notice implements Serializable {
    private Long id;
    private String title;
    /**
     * content is HTML; shown as plain text its tags would appear.
     */
    private String content;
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
