package com.dalviza.cstreamingsdk.control;

/**
 * What the cloud phone sends on the data channel: its clipboard text, as the answer to a get
 * request (type 1008) or because it changed (type 1009).
 */
public class GetClipboardResponseMessage extends ControlMessage {
    /**
     * There is no setter, so Gson fills this field by name from the data channel's JSON.
     */
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
