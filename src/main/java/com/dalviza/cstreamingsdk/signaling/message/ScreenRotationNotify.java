/*
 * Carries a rotation value with a width, a height and from/to identifiers, on top of the common
 * header inherited from SignalingMessage. Each field is a plain get/set pair with no checks.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ScreenRotationNotify extends SignalingMessage {
    private String from;
    private int height;
    /**
     * Stored as given, since the setter accepts any int. An unset notification reads 0 here, and
     * also for width and height.
     */
    private int rotation;
    private String to;
    private int width;

    public String getFrom() {
        return this.from;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotation() {
        return this.rotation;
    }

    public String getTo() {
        return this.to;
    }

    public int getWidth() {
        return this.width;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
