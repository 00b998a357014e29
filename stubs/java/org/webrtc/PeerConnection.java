// Stand-in for WebRTC's peer connection (no media, no network): two connections in this process pair up
// through the session id in the SDP they exchange; ICE connects once both descriptions are set, then the
// offerer's data channels open on both ends and the answerer's sending tracks reach the offerer.
package org.webrtc;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public static class IceServer {
        public final List<String> urls;

        IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public IceServer createIceServer() {
                return new IceServer(urls);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        default void onSignalingChange(SignalingState newState) {
        }

        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onIceConnectionReceivingChange(boolean receiving) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onIceGatheringChange(IceGatheringState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onAddStream(MediaStream stream) {
        }

        default void onRemoveStream(MediaStream stream) {
        }

        default void onDataChannel(DataChannel dataChannel) {
        }

        default void onRenegotiationNeeded() {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final AtomicLong SESSION_IDS = new AtomicLong(4611686018427387904L);
    private static final Map<String, PeerConnection> SESSIONS = new ConcurrentHashMap<>();
    private static final Pattern ORIGIN = Pattern.compile("(?m)^o=- (\\d+) ");

    private final String sessionId = String.valueOf(SESSION_IDS.incrementAndGet());
    private final Observer observer;
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private final List<RtpTransceiver> transceivers = new CopyOnWriteArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile PeerConnection remote;
    private volatile boolean connected;
    private volatile boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
        SESSIONS.put(sessionId, this);
    }

    /**
     * init is ignored here; WebRTC applies its ordering, retransmit and id settings.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack track, RtpTransceiver.RtpTransceiverInit init) {
        RtpTransceiver transceiver = new RtpTransceiver(track, init.direction);
        transceivers.add(transceiver);
        return transceiver;
    }

    /**
     * Like createAnswer, this calls back at once on the caller's thread and ignores the
     * constraints; WebRTC calls back later on its signalling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    private String sdp() {
        boolean sending = false;
        for (RtpTransceiver transceiver : transceivers) {
            sending |= !transceiver.stopped && transceiver.track instanceof VideoTrack;
        }
        return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0 1 2\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=rtpmap:111 opus/48000/2\r\na=recvonly\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96 98\r\na=mid:1\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:98 H264/90000\r\n"
                + (sending ? "a=sendonly\r\n" : "a=recvonly\r\n")
                + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:2\r\n";
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // One fixed loopback candidate, given at once; WebRTC gathers candidates in the
        // background.
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + sessionId.hashCode() % 10000) + " typ host"));
        connectIfReady();
    }

    /**
     * Only SDP from a connection in this process is accepted; WebRTC accepts any valid
     * description.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        Matcher origin = ORIGIN.matcher(sdp.description);
        PeerConnection peer = origin.find() ? SESSIONS.get(origin.group(1)) : null;
        if (peer == null) {
            sdpObserver.onSetFailure("No peer connection has this session");
            return;
        }
        remoteDescription = sdp;
        remote = peer;
        sdpObserver.onSetSuccess();
        for (RtpTransceiver transceiver : peer.transceivers) {
            if (!transceiver.stopped && transceiver.direction != RtpTransceiver.RtpTransceiverDirection.RECV_ONLY) {
                observer.onAddTrack(new RtpReceiver(transceiver.track), new MediaStream[0]);
            }
        }
        connectIfReady();
    }

    private void connectIfReady() {
        PeerConnection peer = remote;
        if (connected || disposed || localDescription == null || remoteDescription == null) {
            return;
        }
        // Goes straight to CONNECTED; WebRTC reports CHECKING first.
        connected = true;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        // The channels the other end opened in band reach this end now.
        for (DataChannel channel : peer.dataChannels) {
            if (channel.other == null) {
                DataChannel end = new DataChannel(channel.label());
                dataChannels.add(end);
                DataChannel.link(channel, end);
                observer.onDataChannel(end);
            }
        }
    }

    /**
     * The candidate is ignored; this gives true unless disposed.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !disposed;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return !disposed;
    }

    /** The other end sees its ICE connection drop. */
    public void dispose() {
        disposed = true;
        SESSIONS.remove(sessionId);
        for (DataChannel channel : dataChannels) {
            channel.close();
        }
        PeerConnection peer = remote;
        if (connected && peer != null && !peer.disposed && peer.remote == this) {
            peer.observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
            peer.observer.onConnectionChange(PeerConnectionState.DISCONNECTED);
        }
        connected = false;
    }
}
