// Stand-in for WebRTC's YUV converter (no GL here).
package org.webrtc;

public class YuvConverter {
    public YuvConverter(VideoFrameDrawer videoFrameDrawer) {
    }
}
