/*
 * Requests the remote clipboard contents; its action and timestamp stay 0 because it uses the
 * two-argument base constructor.
 */
package com.dalviza.cstreamingsdk.control;

public class GetClipboardControlMessage extends ControlMessage {
    /**
     * Values for copyKey, which stays COPY_KEY_NONE (0) when it is never set.
     */
    public static final int COPY_KEY_NONE = 0;
    public static final int COPY_KEY_COPY = 1;
    public static final int COPY_KEY_CUT = 2;

    private int copyKey;

    public GetClipboardControlMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public int getCopyKey() {
        return copyKey;
    }

    public void setCopyKey(int copyKey) {
        this.copyKey = copyKey;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
