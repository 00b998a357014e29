/* Stand-in for the Qiyu SDK's unread listener (the SDK is not served by any registry). */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    /** Called on the main thread with the new number of unread customer-service messages. */
    void onUnreadCountChange(int count);
}
