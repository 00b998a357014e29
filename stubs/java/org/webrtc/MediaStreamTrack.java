// Stand-in for WebRTC's media track: its kind and whether it is enabled.
package org.webrtc;

public class MediaStreamTrack {
    private final String kind;
    volatile boolean enabled = true;

    MediaStreamTrack(String kind) {
        this.kind = kind;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
