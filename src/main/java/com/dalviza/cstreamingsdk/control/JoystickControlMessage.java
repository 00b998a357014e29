/*
 * Gamepad event carrying four float axes (x, y, z, rz), a keycode, a repeat count, a source and a
 * subType, which is meant to hold one of the two constants below. toJson writes every one of these
 * fields along with the base fields, using the shared Gson instance. Because all the fields are
 * primitives, Gson always writes them, even when they were never set.
 */
package com.dalviza.cstreamingsdk.control;

/**
 * 游戏手柄事件
 */
public class JoystickControlMessage extends ControlMessage {
    /**
     * 事件来源为Touch
     */
    public static final int JOYSTICK_CONTROL_SUB_TYPE_TOUCH = 1;
    /**
     * 事件来源为按键
     */
    public static final int JOYSTICK_CONTROL_SUB_TYPE_KEY = 2;
    /**
     * Float axes default to 0.0 and are written as such, so an axis that was never set cannot be
     * told apart from a real zero reading.
     */
    private float rz;
    /**
     * 次数
     */
    private int repeatCount;
    /**
     * 事件来源
     */
    private int source;
    private float x;
    private float y;
    private float z;
    /**
     * 具体的Key键值
     */
    private int keycode;
    /**
     * 子类型
     */
    private int subType;


    /**
     * Every field, including the inherited type, sequence number and timestamp, stays 0 unless it
     * is filled in through the setters.
     */
    public JoystickControlMessage() {

    }

    /**
     * Stamps the timestamp; the axes, keycode, subType and source still need their setters.
     */
    public JoystickControlMessage(int type, int action, int sequenceNumber) {
        super(type, action, sequenceNumber);
    }

    public int getKeycode() {
        return keycode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public float getRz() {
        return rz;
    }

    public int getSource() {
        return source;
    }

    public int getSubType() {
        return subType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRz(float rz) {
        this.rz = rz;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }

}
