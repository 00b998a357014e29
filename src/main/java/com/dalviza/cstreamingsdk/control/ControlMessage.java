/*
 * Abstract base for the input and data messages in this package. It holds the type, action,
 * sequence number and timestamp that every subclass shares. Each subclass adds its own payload
 * fields and implements toJson, and every shown subclass does so by serializing the whole object
 * with the shared Gson instance, so the inherited private fields also appear in the JSON. Only the
 * three-argument constructor records a timestamp.
 */
package com.dalviza.cstreamingsdk.control;

import com.google.gson.Gson;

import util.TimeUtil;

public abstract class ControlMessage {
    /**
     * 触控事件
     */
    public static final int CCS_CONTROL_TYPE_TOUCH = 1;
    /**
     * 按键事件
     */
    public static final int CCS_CONTROL_TYPE_KEY = 2;
    /**
     * 游戏手柄事件
     */
    public static final int CCS_CONTROL_TYPE_JOYSTICK = 3;
    /**
     * 平台机顶盒事件
     */
    public static final int CCS_CONTROL_TYPE_TV_BOX_KEY = 4;
    /**
     * 平板键盘事件
     */
    public static final int CCS_CONTROL_TYPE_KEYBOARD = 5;
    /**
     * 文本输入事件
     */
    public static final int CCS_CONTROL_TYPE_TEXT = 6;
    /**
     * 推送剪贴板内容
     */
    public static final int CCS_CONTROL_TYPE_SET_CLIPBOARD = 7;
    /**
     * 获取剪贴板内容
     */
    public static final int CCS_CONTROL_TYPE_GET_CLIPBOARD = 8;
    /**
     * 滚动事件
     */
    public static final int CCS_CONTROL_TYPE_SCROLL = 9;
    /**
     * 设置传感器数据
     */
    public static final int CCS_CONTROL_TYPE_SET_SENSOR_DATA = 10;
    /**
     * 设置定位供应数据
     */
    public static final int CCS_CONTROL_TYPE_SET_LOCATION_DATA = 11;
    /**
     * 设置音频数据
     */
    public static final int CCS_CONTROL_TYPE_SET_AUDIO_DATA = 12;
    /**
     * 设置视频数据
     */
    public static final int CCS_CONTROL_TYPE_SET_VIDEO_DATA = 13;

    /**
     * Shared by every subclass's toJson, and Gson instances can be used from several threads for
     * serialization. Gson skips static fields by default, so neither this field nor the type
     * constants show up in the JSON.
     */
    protected static Gson gson = new Gson();

    /**
     * 消息类型
     */
    private int type;
    /**
     * 即将发生的事件
     */
    private int action;
    /**
     * 消息的序列号
     */
    private int sequenceNumber;
    /**
     * 事件发生的时间戳
     */
    private long timestamp;

    /**
     * Type, sequence number and timestamp stay 0 here; setting action to 0 only restates the
     * default.
     */
    public ControlMessage() {
        action = 0;
    }

    /**
     * Action and timestamp stay 0; the clipboard, audio and location messages use this form, so
     * their timestamp is 0 unless setTimestamp is called.
     */
    public ControlMessage(int type, int sequenceNumber) {
        this.type = type;
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * The only constructor that stamps the creation time through TimeUtil.now(); the touch, key,
     * pad key and joystick messages go through it.
     */
    public ControlMessage(int type, int action, int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
        this.timestamp = TimeUtil.now();
        this.type = type;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each shown subclass returns gson.toJson(this), so the output holds its own fields plus the
     * four fields above.
     */
    public abstract String toJson();
}
