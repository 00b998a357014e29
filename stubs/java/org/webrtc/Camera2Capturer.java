// Stand-in for WebRTC's camera capturer: the stand-in camera opens and closes but captures no frames.
package org.webrtc;

import android.content.Context;

public class Camera2Capturer implements CameraVideoCapturer {
    private final String cameraName;
    private final CameraEventsHandler eventsHandler;

    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    /**
     * No frames ever reach the observer, unlike WebRTC.
     */
    public void startCapture(int width, int height, int framerate) {
        eventsHandler.onCameraOpening(cameraName);
    }

    public void dispose() {
        eventsHandler.onCameraClosed();
    }
}
