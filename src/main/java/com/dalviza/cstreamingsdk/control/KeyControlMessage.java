/*
 * Key event that adds a single keycode to the base type, action and sequence number.
 */
package com.dalviza.cstreamingsdk.control;

/**
 * 按键事件消息
 */
public class KeyControlMessage extends ControlMessage {
    /**
     * 具体的键值
     */
    private int keycode;

    /**
     * Records the creation time through the three-argument base constructor.
     */
    public KeyControlMessage(int type, int action, int sequenceNumber, int keycode) {
        super(type, action, sequenceNumber);
        this.keycode = keycode;
    }

    /**
     * Leaves keycode and all base fields, including the timestamp, at 0.
     */
    public KeyControlMessage() {

    }

    public int getKeycode() {
        return keycode;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
