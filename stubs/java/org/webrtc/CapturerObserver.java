// Stand-in for WebRTC's capturer observer: captured frames go into a video source.
package org.webrtc;

public interface CapturerObserver {
    void onFrameCaptured(VideoFrame frame);
}
