// Stand-in for WebRTC's video frame: a plain frame of one colour and its size.
package org.webrtc;

public class VideoFrame {
    private final int width;
    private final int height;
    private final int argb;

    /**
     * Unlike WebRTC's frame, there is no buffer, rotation or timestamp.
     */
    public VideoFrame(int width, int height, int argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    public int getRotatedWidth() {
        return width;
    }

    public int getRotatedHeight() {
        return height;
    }

    public int getArgb() {
        return argb;
    }
}
