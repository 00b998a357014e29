/*
 * Describes a camera stream with codec, frame rate, size, camera id and from/to identifiers, on
 * top of the inherited header. Unlike most messages here it starts with defaults, so a sender
 * needs to set only the fields that differ.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class TermCameraOpenNotify extends SignalingMessage {
    private int cameraId;
    /**
     * The defaults are an H264 codec at 30 frames and a frame 1080 wide by 1920 high, so the
     * default frame is taller than it is wide. cameraId defaults to 0.
     */
    private String codecName = "H264";
    private int frameRate = 30;
    private String from;
    private int height = 1920;
    private String to;
    private int width = 1080;

    public int getCameraId() {
        return this.cameraId;
    }

    public String getCodecName() {
        return this.codecName;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public String getFrom() {
        return this.from;
    }

    public int getHeight() {
        return this.height;
    }

    public String getTo() {
        return this.to;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Setters replace the defaults outright with no check, so passing null here leaves codecName
     * null instead of falling back to H264.
     */
    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
