// Stand-in for WebRTC's audio source (no audio here).
package org.webrtc;

public class AudioSource {
    /**
     * Does nothing here; WebRTC frees the native source.
     */
    public void dispose() {
    }
}
