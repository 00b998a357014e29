/*
 * Touch event carrying a list of contact positions plus the width and height of the touch surface.
 */
package com.dalviza.cstreamingsdk.control;

import java.util.List;

public class TouchControlMessage extends ControlMessage {
    /**
     * 触点数组
     */
    private List<Position> coords;
    /**
     * 触摸面的宽度
     */
    private int w;
    /**
     * 触摸面的高度
     */
    private int h;

    public TouchControlMessage() {

    }

    /**
     * Stamps the timestamp. Note the argument order: w, then h, then coords.
     */
    public TouchControlMessage(int type, int action, int sequenceNumber, int w, int h, List<Position> coords) {
        super(type, action, sequenceNumber);
        this.coords = coords;
        this.w = w;
        this.h = h;
    }

    public List<Position> getCoords() {
        return coords;
    }

    public int getH() {
        return h;
    }

    public int getW() {
        return w;
    }

    public void setCoords(List<Position> coords) {
        this.coords = coords;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
