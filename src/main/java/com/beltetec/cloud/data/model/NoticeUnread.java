package com.beltetec.cloud.data.model;

/**
 * Unread counts: notices, notify messages and their sum.
 */
public class NoticeUnread {
    /**
     * totalCount is read as sent, not summed here from the other two.
     */
    private int totalCount;
    private int noticeCount;
    private int notifyCount;

    public int getTotalCount() {
        return totalCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getNotifyCount() {
        return notifyCount;
    }
}
