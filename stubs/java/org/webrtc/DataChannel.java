// Stand-in for WebRTC's data channel: two ends in one process; what one end sends, the other's observer receives.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered;
        public int maxRetransmitTimeMs;
        public int maxRetransmits;
        public String protocol;
        public boolean negotiated;
        public int id;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private volatile Observer observer;
    private volatile State state = State.CONNECTING;
    volatile DataChannel other;

    DataChannel(String label) {
        this.label = label;
    }

    /** Joins two ends and opens both. */
    static void link(DataChannel a, DataChannel b) {
        a.other = b;
        b.other = a;
        a.setState(State.OPEN);
        b.setState(State.OPEN);
    }

    private void setState(State newState) {
        state = newState;
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public boolean send(Buffer buffer) {
        DataChannel to = other;
        if (state != State.OPEN || to == null) {
            return false;
        }
        Observer o = to.observer;
        if (o != null) {
            // Delivered at once on the sender's thread, unlike WebRTC.
            o.onMessage(new Buffer(buffer.data.duplicate(), buffer.binary));
        }
        return true;
    }

    public void close() {
        if (state == State.CLOSED) {
            return;
        }
        // Goes straight to CLOSED, skipping the CLOSING state that WebRTC reports first.
        setState(State.CLOSED);
        DataChannel to = other;
        if (to != null) {
            to.close();
        }
    }

    public void dispose() {
        observer = null;
    }
}
