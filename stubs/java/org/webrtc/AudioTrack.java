// Stand-in for WebRTC's audio track (no audio here).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack() {
        super("audio");
    }
}
