package com.dalviza.cstreamingsdk.signaling.message;

/**
 * A transparent message from an app on the cloud phone.
 */
public class TransparentMsgNotify extends SignalingMessage {
    /**
     * Neither has a setter; both read null until something else fills them.
     */
    private String text;
    private String packageName;

    public String getText() {
        return text;
    }

    public String getPackageName() {
        return packageName;
    }
}
