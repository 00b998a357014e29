// Stand-in for WebRTC's RTP transceiver: a local track and its direction.
package org.webrtc;

import java.util.List;

public class RtpTransceiver {
    public enum RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE }

    public static final class RtpTransceiverInit {
        final RtpTransceiverDirection direction;

        /**
         * Drops streamIds and sendEncodings, which WebRTC keeps.
         */
        public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds, List<?> sendEncodings) {
            this.direction = direction;
        }
    }

    final MediaStreamTrack track;
    final RtpTransceiverDirection direction;
    volatile boolean stopped;

    RtpTransceiver(MediaStreamTrack track, RtpTransceiverDirection direction) {
        this.track = track;
        this.direction = direction;
    }

    public void stop() {
        stopped = true;
    }
}
