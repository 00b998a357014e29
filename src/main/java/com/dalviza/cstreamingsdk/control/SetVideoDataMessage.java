package com.dalviza.cstreamingsdk.control;

/**
 * 设置视频数据: one frame injected as the cloud phone's camera input.
 */
public class SetVideoDataMessage extends ControlMessage {
    /**
     * Gson writes this float array as a JSON array of numbers, one per element.
     */
    private float[] bytes;
    private String codecName;
    private int fps;
    private int height;
    private int width;

    /**
     * width, height and fps are sent as 0 when left unset.
     */
    public SetVideoDataMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public void setBytes(float[] bytes) {
        this.bytes = bytes;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
