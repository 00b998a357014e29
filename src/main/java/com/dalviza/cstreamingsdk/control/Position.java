package com.dalviza.cstreamingsdk.control;

/**
 * One touch point of a TouchControlMessage: the pointer id and its position in view pixels.
 */
public class Position {
    /**
     * 触点 id
     */
    private int id;
    /**
     * Gson writes these fields under their own names, so renaming one changes the JSON sent.
     */
    private float x;
    private float y;

    public Position(int id, float x, float y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
