// Stand-in for WebRTC's capture texture helper (no GL here).
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext, boolean alignTimestamps,
            YuvConverter yuvConverter) {
        return new SurfaceTextureHelper();
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
    }

    public void dispose() {
    }
}
