/*
 * Key event that adds a repeat count and a source to the keycode, all written out by the shared
 * Gson instance.
 */
package com.dalviza.cstreamingsdk.control;

public class PadKeyControlMessage extends ControlMessage {
    /**
     * 具体的键值
     */
    private int keycode;
    private int repeatCount;

    private int source;

    /**
     * The count argument is stored as repeatCount, and that is the name that appears in the JSON.
     * The timestamp is stamped here through the base constructor.
     */
    public PadKeyControlMessage(int type, int action, int sequenceNumber, int keycode, int count, int source) {
        super(type, action, sequenceNumber);
        this.keycode = keycode;
        this.repeatCount = count;
        this.source = source;
    }

    /**
     * All fields stay 0 until they are set, and no timestamp is recorded.
     */
    public PadKeyControlMessage() {

    }

    public int getKeycode() {
        return keycode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getSource() {
        return source;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
