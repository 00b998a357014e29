/* Stand-in for the Qiyu SDK's sync request (the SDK is not served by any registry): asks the service to sync, as of the time it was prepared. */
package com.qiyukf.unicorn.protocol.attach.request;

public class SyncRequest {
    private long time;

    /** Stamps the request with the current time; the service refuses an unprepared one. */
    public void prepare() {
        time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }
}
