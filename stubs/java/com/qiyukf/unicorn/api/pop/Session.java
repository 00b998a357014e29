/* Stand-in for the Qiyu SDK's session (the SDK is not served by any registry): a customer-service conversation and its latest message. */
package com.qiyukf.unicorn.api.pop;

public class Session {
    private final String sessionId;
    private final String content;

    public Session(String sessionId, String content) {
        this.sessionId = sessionId;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The latest message of the session. */
    public String getContent() {
        return content;
    }
}
