// The phone end of the stand-in platform: answers the player's offer through the org.webrtc stand-in,
// streams its screen (a plain frame), takes the control messages of the data channel, keeps its clipboard.
package standin;

import com.dalviza.cstreamingsdk.control.ControlMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

public class StandInPhone {
    public static final int SCREEN_ARGB = 0xFF2E7D32;

    public final String instanceCode;
    public final String peerId;
    /** The signalling requests of its player. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    /** The control messages that came on the data channel. */
    public final List<JsonObject> input = new CopyOnWriteArrayList<>();
    public volatile String clipboard = "";
    volatile boolean listeningClipboard;
    volatile long lastInputTime = System.currentTimeMillis();
    private volatile int screenWidth = 720;
    private volatile int screenHeight = 1280;
    private volatile int frameRate = 10;

    private final PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    private Call call;

    StandInPhone(String instanceCode) {
        this.instanceCode = instanceCode;
        this.peerId = "phone-" + instanceCode;
    }

    /** The last signalling request with this id, or null. */
    public JsonObject request(int messageID) {
        return last(requests, "messageID", messageID);
    }

    /** The last control message of this type, or null. */
    public JsonObject input(int type) {
        return last(input, "type", type);
    }

    private static JsonObject last(List<JsonObject> messages, String key, int value) {
        JsonObject last = null;
        for (JsonObject message : messages) {
            if (message.get(key).getAsInt() == value) {
                last = message;
            }
        }
        return last;
    }

    /** True while a call streams the screen. */
    public synchronized boolean isStreaming() {
        return call != null && call.frames != null;
    }

    /** An app on the phone copies text; a listening player hears of it. */
    public void copy(String text) {
        clipboard = text;
        if (listeningClipboard) {
            send(1009, text);
        }
    }

    synchronized void rotate() {
        int width = screenWidth;
        screenWidth = screenHeight;
        screenHeight = width;
    }

    /** UpdateMediaConfig: the stream takes the new size and frame rate. */
    synchronized void configure(JsonObject screen) {
        screenWidth = screen.get("width").getAsInt();
        screenHeight = screen.get("height").getAsInt();
        frameRate = screen.get("frameRate").getAsInt();
        if (isStreaming()) {
            call.frames.cancel(false);
            call.stream();
        }
    }

    /** ForceFlushFrame: a frame at once. */
    synchronized void flushFrame() {
        if (isStreaming()) {
            call.frame();
        }
    }

    byte[] screenshot() {
        BufferedImage image = new BufferedImage(screenWidth, screenHeight, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(SCREEN_ARGB));
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    void addIceCandidate(JsonObject candidate) {
        Call current = call;
        if (current != null) {
            current.pc.addIceCandidate(new IceCandidate(candidate.get("sdpMid").getAsString(),
                    candidate.get("sdpMLineIndex").getAsInt(), candidate.get("sdp").getAsString()));
        }
    }

    private void control(String json) {
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        input.add(message);
        lastInputTime = System.currentTimeMillis();
        switch (message.get("type").getAsInt()) {
            case ControlMessage.CCS_CONTROL_TYPE_SET_CLIPBOARD:
                clipboard = message.get("text").getAsString();
                break;
            case ControlMessage.CCS_CONTROL_TYPE_GET_CLIPBOARD:
                send(1008, clipboard);
                break;
            default:
                break;
        }
    }

    private void send(int type, String text) {
        Call current = call;
        DataChannel channel = current == null ? null : current.channel;
        if (channel != null) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            message.addProperty("text", text);
            channel.send(new DataChannel.Buffer(ByteBuffer.wrap(message.toString().getBytes(StandardCharsets.UTF_8)), false));
        }
    }

    /** A new offer replaces the call in progress. */
    synchronized void answer(SignalingStandIn.Session session, String offer) {
        hangUp();
        call = new Call(session);
        call.pc.setRemoteDescription(call, new SessionDescription(SessionDescription.Type.OFFER, offer));
        call.pc.createAnswer(call, new MediaConstraints());
    }

    synchronized void hangUp() {
        if (call != null) {
            Call ended = call;
            call = null;
            if (ended.frames != null) {
                ended.frames.cancel(false);
            }
            ended.pc.dispose();
        }
    }

    /** One call with a player: the peer connection, the screen it streams and the data channel. */
    private final class Call implements PeerConnection.Observer, SdpObserver, DataChannel.Observer {
        final SignalingStandIn.Session session;
        final PeerConnection pc;
        final VideoSource screen = factory.createVideoSource(false);
        volatile DataChannel channel;
        ScheduledFuture<?> frames;
        private SessionDescription answer;

        Call(SignalingStandIn.Session session) {
            this.session = session;
            pc = factory.createPeerConnection(new PeerConnection.RTCConfiguration(Collections.emptyList()), this);
            pc.addTransceiver(factory.createVideoTrack("screen", screen), new RtpTransceiver.RtpTransceiverInit(
                    RtpTransceiver.RtpTransceiverDirection.SEND_ONLY, Collections.singletonList("screen"), Collections.emptyList()));
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            synchronized (StandInPhone.this) {
                if (state == PeerConnection.IceConnectionState.CONNECTED && call == this) {
                    stream();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED && call == this) {
                    hangUp();
                }
            }
        }

        void stream() {
            frames = SignalingStandIn.TIMER.scheduleAtFixedRate(this::frame, 0, 1000 / frameRate, TimeUnit.MILLISECONDS);
        }

        void frame() {
            screen.getCapturerObserver().onFrameCaptured(new VideoFrame(screenWidth, screenHeight, SCREEN_ARGB));
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            JsonObject json = new JsonObject();
            json.addProperty("sdp", candidate.sdp);
            json.addProperty("sdpMid", candidate.sdpMid);
            json.addProperty("sdpMLineIndex", candidate.sdpMLineIndex);
            session.send(SignalingStandIn.message(1005, session.roomID, "candidate", json, "from", peerId, "to", session.peerID));
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            channel = dataChannel;
            dataChannel.registerObserver(this);
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            answer = sdp;
            pc.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
            if (answer != null) {
                session.send(SignalingStandIn.message(1004, session.roomID, "from", peerId, "to", session.peerID,
                        "sdp", answer.description));
            }
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            control(StandardCharsets.UTF_8.decode(buffer.data).toString());
        }
    }
}
