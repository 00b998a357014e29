/*
 * Runs one WebRTC session on Android: it builds the factory and peer connection, exchanges SDP and
 * ICE candidates, sends local camera video and audio on send-only transceivers, and carries JSON
 * control messages over an optional data channel. Most work is queued on one shared single-thread
 * executor, so queued calls take effect in submission order and touch WebRTC objects from that one
 * thread. The expected order is construction (which queues global initialization), then
 * createFactoryAsync, then createPeerConnectionAsync, then media, offer and descriptions. Many
 * queued tasks return early when peerConnection is null or closed is set; reportError sets closed
 * after notifying the event sink, and close disposes every resource.
 */
package audio;

import android.content.Context;
import android.util.Log;

import com.dalviza.cstreamingsdk.control.ControlMessage;
import com.dalviza.cstreamingsdk.control.GetClipboardControlMessage;

import app.streaming.CStreamingClientImpl;
import app.streaming.CameraEventsObserver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.YuvConverter;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class PeerConnectionController {
    private static final String TAG = "CPC";

    public final Context context;
    public final EglBase eglBase;
    public final PeerConnectionParameters config;
    public final boolean dataChannelEnabled;
    /**
     * reportError casts this to CStreamingClientImpl, so at runtime it must be that class.
     */
    public final PeerConnectionEvents eventSink;

    /**
     * Null until the createFactory task runs; startCapture and addLocalAudioTrack dereference it
     * without a check, so they must be queued after createFactoryAsync.
     */
    public PeerConnectionFactory factory;
    public AudioSource audioSource;
    public MediaConstraints localAudioConstraints;
    public AudioTrack audioTrack;
    public JavaAudioDeviceModule audioDeviceModule;
    public VideoSource videoSource;
    public Camera2Capturer capturer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoTrack videoTrack;
    public SessionDescription localDescription;
    public DataChannel dataChannel;
    /**
     * Written on the caller thread by createPeerConnectionAsync and read later on the executor by
     * createPeerConnection.
     */
    public List<PeerConnection.IceServer> iceServers;
    public PeerConnection peerConnection;
    /**
     * Null means remote candidates go straight to the connection; a list means they are buffered.
     */
    public ArrayList<IceCandidate> pendingCandidates;
    /**
     * Built just before createPeerConnection in the same task, and passed to every createOffer.
     */
    public MediaConstraints offerConstraints;
    /**
     * sendRequest stores response callbacks here under a fixed key.
     */
    public final CallbackRegistry callbackRegistry;

    /**
     * Static, so every controller instance shares this one thread and their tasks are serialized
     * together in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Created during field initialization, before the constructor body runs, and handed to
     * factory.createPeerConnection.
     */
    public final PeerConnectionObserver observer = new PeerConnectionObserver(this);

    /**
     * Gates most queued tasks; createFactory resets it to false and reportError sets it to true,
     * both on the executor thread.
     */
    public boolean closed;
    public VideoTrack remoteVideoTrack;
    /**
     * Transceivers returned by addTransceiver; the remove methods stop them and set them to null.
     */
    public RtpTransceiver videoSender, audioSender;
    public List<VideoSink> remoteSinks;

    /**
     * Only stores its arguments and queues global initialization; the factory and connection are
     * built by later calls.
     */
    public PeerConnectionController(
            Context context,
            EglBase eglBase,
            PeerConnectionParameters config,
            PeerConnectionEvents eventSink) {
        this.callbackRegistry = new CallbackRegistry();
        this.eglBase = eglBase;
        this.context = context;
        this.eventSink = eventSink;

        this.config = config;
        // The data channel is created only when config.dataChannelParameters is set.
        this.dataChannelEnabled = config.dataChannelParameters != null;

        Log.d(TAG, "Preferred video codec: " + config.videoCodec);
        // The field-trial string is built on the caller thread, so it is fixed before
        // initialization is queued.
        final String fieldTrials = buildFieldTrials(config);
        // Queued first, so on the single executor thread PeerConnectionFactory.initialize runs
        // before any createFactory task submitted after this constructor.
        executor.execute(() -> initializeWebRtc(fieldTrials, context));

    }

    /**
     * Global WebRTC initialization with the given field trials and the internal tracer enabled;
     * close later stops and shuts down that tracer.
     */
    public static void initializeWebRtc(String fieldTrials, Context context) {
        Log.d(TAG, "Initialize WebRTC. Field trials: " + fieldTrials);
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setFieldTrials(fieldTrials).setEnableInternalTracer(true).createInitializationOptions());
    }

    /**
     * Returns the two trial entries concatenated with no separator, because each entry already
     * ends with "/"; config itself changes nothing in the result.
     */
    public static String buildFieldTrials(PeerConnectionParameters config) {
        String fieldTrials = "";
        // Dereferences config, so a null argument fails here with NullPointerException.
        config.getClass();
        //Intel hardware VP8 field trial
        fieldTrials += "WebRTC-IntelVP8/Enabled/";

        final String DISABLE_WEBRTC_AGC_FIELDTRIAL = "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
        Log.d(TAG, "Disable WebRTC AGC field trial.");
        fieldTrials += DISABLE_WEBRTC_AGC_FIELDTRIAL;

        return fieldTrials;
    }

    /**
     * The already-built check runs on the caller thread, and the factory is assigned only when the
     * queued createFactory task runs.
     */
    public final void createFactoryAsync(final PeerConnectionFactory.Options options) {
        if(factory != null) {
            throw new IllegalStateException(
                    "PeerConnectionFactory has already been constructed");
        }
        executor.execute(() -> createFactory(options));
    }

    /**
     * Builds the audio device module first and then the factory that uses it; it also clears
     * closed, so a new factory re-enables the gated tasks.
     */
    public final void createFactory(final PeerConnectionFactory.Options options) {
        this.closed = false;
        Log.w(TAG, "External OpenSLES ADM not implemented yet.");
        AudioRecordErrorForwarder recordErrorCallback = new AudioRecordErrorForwarder(this);
        AudioTrackErrorForwarder trackErrorCallback = new AudioTrackErrorForwarder(this);
        JavaAudioDeviceModule.Builder audioDeviceModuleBuilder =
                JavaAudioDeviceModule.builder(this.context);
        // Hardware echo cancellation and noise suppression are turned off; addLocalAudioTrack also
        // disables the software versions.
        audioDeviceModuleBuilder = audioDeviceModuleBuilder.setUseHardwareAcousticEchoCanceler(false);
        audioDeviceModuleBuilder = audioDeviceModuleBuilder.setUseHardwareNoiseSuppressor(false);
        audioDeviceModuleBuilder.setAudioRecordErrorCallback(recordErrorCallback);
        audioDeviceModuleBuilder.setAudioTrackErrorCallback(trackErrorCallback);

        // Kept in a field so close can release it.
        this.audioDeviceModule = audioDeviceModuleBuilder.createAudioDeviceModule();

        // The options are only logged here; they are passed unchanged to the factory builder.
        if (options != null) {
            Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
        }

        // The two flags enable the Intel VP8 hardware encoder and disable H.264 High Profile; both
        // codec factories share the EGL context used for capture.
        DefaultVideoEncoderFactory encoderFactory =
                new DefaultVideoEncoderFactory(this.eglBase.getEglBaseContext(), true, false);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());
        this.factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        Log.d(TAG, "Peer connection factory created.");
    }

    /**
     * Both fields are set on the caller thread before the task is queued, so the task always reads
     * the values from this call.
     */
    public final void createPeerConnectionAsync(
            List<PeerConnection.IceServer> iceServers,
            final List<VideoSink> remoteSinks) {
        this.iceServers = iceServers;
        this.remoteSinks = remoteSinks;
        executor.execute(
                () -> {
                    // Any exception from building constraints or the connection is turned into
                    // reportError, which queues the listener notification and sets closed.
                    try{
                        createOfferConstraints();
                        createPeerConnection();
                    } catch (Exception e) {
                        final String message = "Failed to create peer connection: " + e.getMessage();
                        reportError(message);
                        // reportError only queues its task, so the listener is notified after this
                        // task ends.
                    }
                }
        );
    }

    /**
     * Returns without doing anything if the factory is not built yet or closed is set, so
     * createFactoryAsync must be queued before this runs.
     */
    public final void createPeerConnection() {
        if(factory == null || closed) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        Log.d(TAG, "Create peer connection.");

        // Starts buffering: addIceCandidate stores candidates here until the remote description is
        // set (RemoteSdpObserver) or removeRemoteIceCandidates runs; either one flushes them.
        this.pendingCandidates  = new ArrayList<IceCandidate>();
        // Configures UDP-only candidates, one bundled transport with RTCP muxing, continuous
        // gathering, ECDSA certificates and Unified Plan, which addTransceiver needs.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(this.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // The public RTCConfiguration has no UDP port range, so the range is only logged.
        Log.i(TAG, "The webrtc udp port range:" + this.config.minPort  + "-" + this.config.maxPort);
        PeerConnection pc = factory.createPeerConnection(rtcConfig, observer);
        this.peerConnection = pc;
        // On a null result the data channel is skipped, and later tasks return early because they
        // check peerConnection.
        if (this.peerConnection == null) {
            Log.e(TAG, "Create Peerconnection failed");
            return;
        }
        if(dataChannelEnabled) {
            // Ordered and reliable: -1 for both retransmit limits means no limit, id -1 lets the
            // stack pick the stream id, and negotiated=false announces the channel in-band.
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = true;
            init.negotiated = false;
            init.maxRetransmits = -1;
            init.maxRetransmitTimeMs = -1;
            init.id = -1;
            init.protocol = "";
            // The channel label is "control"; its observer is attached right after creation.
            dataChannel = pc.createDataChannel("control", init);
            dataChannel.registerObserver(new DataChannelObserver(this));
        }
        Log.d(TAG, "Peer connection created.");
    }

    /**
     * Needs offerConstraints from createPeerConnectionAsync; the created offer goes to an
     * OfferSdpObserver bound to this controller.
     */
    public final void createOffer() {
        executor.execute(() -> {
            if(this.peerConnection == null || this.closed) {
                return;
            }
            Log.d(TAG, "PC Create OFFER");
            this.peerConnection.createOffer(new OfferSdpObserver(this), this.offerConstraints);
        });
    }

    /**
     * Both constraints are mandatory and ask the offer to receive audio and video.
     */
    public final void createOfferConstraints() {
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
    }

    /**
     * Runs after every task queued before it.
     */
    public final void closeAsync() {
        executor.execute(this::close);
    }

    /**
     * Releases resources in a fixed order: the audio module, the data channel, the connection, the
     * sources, the capturer and the texture helper, and the factory last because the others were
     * created from it. closed is not set here, so later gated tasks stop only on the null
     * peerConnection.
     */
    public final void close() {
        Log.d(TAG, "Closing peer connection.");
        // The module reference is not cleared, so a second close releases it again.
        if (this.audioDeviceModule != null) {
            // Release the native audio device module
            this.audioDeviceModule.release();
        }
        if(this.dataChannel != null) {
            this.dataChannel.unregisterObserver();
            this.dataChannel.close();
            this.dataChannel.dispose();
            this.dataChannel = null;
        }
        // Disposed before the sources and the factory, because its tracks come from them.
        if(this.peerConnection != null) {
            this.peerConnection.dispose();
            this.peerConnection = null;
        }
        Log.d(TAG, "Closing audio source.");
        if(this.audioSource != null) {
            this.audioSource.dispose();
            this.audioSource = null;
        }
        Log.d(TAG, "Stopping capture.");
        if(this.capturer != null) {
            this.capturer.dispose();
            this.capturer = null;
        }
        Log.d(TAG, "Closing video source.");
        if(this.videoSource != null) {
            this.videoSource.dispose();
            this.videoSource = null;
        }
        if(this.surfaceTextureHelper != null) {
            this.surfaceTextureHelper.dispose();
            this.surfaceTextureHelper = null;
        }
        Log.d(TAG, "Closing peer connection factory.");
        // Disposed after everything it created.
        if(this.factory != null) {
            this.factory.dispose();
            this.factory = null;
        }
        // Matches the internal tracer enabled in initializeWebRtc.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        Log.d(TAG, "Closing peer connection done.");
    }

    /**
     * Queued so it runs after connection creation, and it is skipped once closed is set or no
     * connection exists.
     */
    public final void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(
                () -> {
                    if(this.peerConnection == null || this.closed) {
                        return;
                    }
                    String sdpDescription = sdp.description;

                    // Rebuilds the description with the same type and unchanged text.
                    final SessionDescription sdpRemote =
                            new SessionDescription(sdp.type, sdpDescription);
                    this.peerConnection.setRemoteDescription(new RemoteSdpObserver(this), sdpRemote);
                }
        );
    }

    /**
     * Logs at once on the calling thread; the listener notification runs later on the executor.
     */
    public final void reportError(final String errorMessage) {
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        // Only the first error reaches the listener: once closed is true, later reports are only
        // logged until createFactory clears the flag.
        executor.execute(() -> {
            if(!this.closed) {
                ((CStreamingClientImpl)(this.eventSink)).onIceError(errorMessage);
                this.closed = true;
            }
        });
    }

    public final void removeRemoteIceCandidatesAsync(final IceCandidate[] candidates) {
        executor.execute(() -> removeRemoteIceCandidates(candidates));
    }

    /**
     * Flushes buffered candidates first, so removal applies to candidates that were already added,
     * then switches to direct adding by nulling the buffer.
     */
    public final void removeRemoteIceCandidates(
            final IceCandidate[] candidates) {
        if(this.peerConnection == null || this.closed) {
            return;
        }
        // An empty buffer adds nothing but still ends buffering.
        if(this.pendingCandidates != null) {
            Log.d(TAG, "Add " + this.pendingCandidates.size() + " remote candidates");
            for(IceCandidate candidate : this.pendingCandidates) {
                this.peerConnection.addIceCandidate(candidate);
            }
            this.pendingCandidates = null;
        }
        // Runs even when nothing was buffered.
        this.peerConnection.removeIceCandidates(candidates);
    }

    public final void addIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if(this.peerConnection == null || this.closed) {
                return;
            }
            // Until the remote description is set or removeRemoteIceCandidates runs, candidates
            // are held back instead of added.
            if(this.pendingCandidates != null) {
                this.pendingCandidates.add(candidate);
            } else {
                this.peerConnection.addIceCandidate(candidate);
            }
        });
    }

    /**
     * Puts the payload types whose rtpmap name equals config.videoCodec first on the first m=video
     * line. With "a=rtpmap:98 VP9/90000", "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99" becomes
     * "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97 99". The SDP is left unchanged when there is no video
     * line, no matching rtpmap, or too few tokens.
     */
    public final void setLocalDescriptionWithPreferredCodec(SessionDescription sdp) {
        // The SDP rewrite runs on the calling thread; only the final setLocalDescription is
        // queued.
        String sdpString = sdp.description;
        final String codec = config.videoCodec;
        // Move the payload types of the preferred codec to the front of the m=video line
        String[] lines = sdpString.split("\r\n");
        int mLineIndex = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("m=video ")) {
                mLineIndex = i;
                break;
            }
        }
        if (mLineIndex == -1) {
            Log.w("SdpUtils", "No mediaDescription line, so can't prefer " + codec);
        } else {
            ArrayList<String> codecPayloadTypes = new ArrayList<>();
            // codec is inserted into the regex as is and matched case-sensitively; at least one
            // "/digits" suffix is required, so "a=rtpmap:98 VP9/90000" matches and "a=rtpmap:98
            // VP9" does not.
            Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
            // Every rtpmap line in the SDP is scanned, not only the video section, and matches are
            // kept in SDP order: H264 on 98 and 100 turns "96 97 98 99 100" into "98 100 96 97
            // 99".
            for (String line : lines) {
                Matcher codecMatcher = codecPattern.matcher(line);
                if (codecMatcher.matches()) {
                    codecPayloadTypes.add(codecMatcher.group(1));
                }
            }
            if (!codecPayloadTypes.isEmpty()) {
                String mLine = lines[mLineIndex];
                List<String> origLineParts = Arrays.asList(mLine.split(" "));
                String newMLine;
                // Three tokens or fewer means the m-line has media, port and protocol but no
                // payload types.
                if (origLineParts.size() <= 3) {
                    Log.e("SdpUtils", "Wrong SDP media description format: " + mLine);
                    newMLine = null;
                } else {
                    // The media, port and protocol tokens stay in place.
                    List<String> header = origLineParts.subList(0, 3);
                    ArrayList<String> unpreferredPayloadTypes =
                            new ArrayList<>(origLineParts.subList(3, origLineParts.size()));
                    // removeAll drops every occurrence, so each preferred type appears only once,
                    // at the front.
                    unpreferredPayloadTypes.removeAll(codecPayloadTypes);
                    ArrayList<String> newLineParts = new ArrayList<>();
                    newLineParts.addAll(header);
                    newLineParts.addAll(codecPayloadTypes);
                    newLineParts.addAll(unpreferredPayloadTypes);
                    StringBuilder joinedLine = new StringBuilder();
                    for (int i = 0; i < newLineParts.size(); i++) {
                        if (i > 0) {
                            joinedLine.append(" ");
                        }
                        joinedLine.append(newLineParts.get(i));
                    }
                    newMLine = joinedLine.toString();
                }
                if (newMLine != null) {
                    Log.d("SdpUtils", "Change media description from: " + lines[mLineIndex] + " to " + newMLine);
                    lines[mLineIndex] = newMLine;
                    StringBuilder joinedSdp = new StringBuilder();
                    for (int i = 0; i < lines.length; i++) {
                        if (i > 0) {
                            joinedSdp.append("\r\n");
                        }
                        joinedSdp.append(lines[i]);
                    }
                    // Adds back the trailing CRLF that split removed.
                    if (lines.length > 0) {
                        joinedSdp.append("\r\n");
                    }
                    sdpString = joinedSdp.toString();
                }
            } else {
                Log.w("SdpUtils", "No payload types with name " + codec);
            }
        }
        // Assigned on the calling thread whether or not the text changed.
        this.localDescription = new SessionDescription(sdp.type, sdpString);
        // Queued, so it is applied after earlier tasks and skipped once closed is set.
        executor.execute(
                () -> {
                    if (this.peerConnection == null || this.closed) {
                        return;
                    }
                    this.peerConnection.setLocalDescription(new LocalSdpObserver(this), this.localDescription);
                }
        );
    }

    /**
     * Runs startCapture on the executor with the same arguments.
     */
    public final void startCaptureAsync(int width, int height, int fps, CameraEventsObserver cameraEventsObserver, int cameraFacing) {
        executor.execute(() -> startCapture(width, height, fps, cameraEventsObserver, cameraFacing));
    }

    /**
     * Needs factory and peerConnection already built; this task does not check closed. If no
     * camera matches, it returns without creating a track or transceiver.
     */
    public final void startCapture(int width, int height, int fps, CameraVideoCapturer.CameraEventsHandler eventsHandler, int cameraFacing) {
        this.capturer = createCameraCapturer(width, height, fps, eventsHandler, cameraFacing);
        // A null capturer leaves capture fields unset, and no video is sent.
        if (this.capturer == null) {
            return;
        }
        // Frames come in as textures on a thread named "CaptureThread" that shares the EGL context
        // with the codec factories.
        this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", this.eglBase.getEglBaseContext(), true, new YuvConverter(new VideoFrameDrawer()));
        this.surfaceTextureHelper.setTextureSize(width, height);
        // false marks the source as a camera, not a screencast.
        this.videoSource = this.factory.createVideoSource(false);
        this.videoTrack = this.factory.createVideoTrack("video0", this.videoSource);
        this.capturer.initialize(this.surfaceTextureHelper, context, videoSource.getCapturerObserver());
        // The texture size above keeps the requested orientation, but the camera is asked for
        // landscape: a 720x1280 request starts capture at 1280x720.
        if(width < height) {
            //Adjust flipped width and height values
            int tmp = width;
            width = height;
            height = tmp;
        }
        this.capturer.startCapture(width, height, fps);
        // Send-only; the stream id is shared with the audio transceiver.
        final RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit(
                RtpTransceiver.RtpTransceiverDirection.SEND_ONLY,
                Collections.singletonList("CRTIECCSDKv"), Collections.emptyList());
        videoSender = this.peerConnection.addTransceiver(videoTrack, init);

    }

    /**
     * cameraFacing 1 picks the first front camera and falls back to a non-front one; any other
     * value picks the first non-front camera. It returns null when no camera fits, for example
     * when only front cameras exist and cameraFacing is not 1.
     */
    private Camera2Capturer createCameraCapturer(int width, int height, int fps, CameraVideoCapturer.CameraEventsHandler eventsHandler, int cameraFacing) {

        Logging.d(TAG, "Creating capturer using camera2 API. width:" + width + " height:" + height +" fps:" + fps);
        Camera2Enumerator enumerator = new Camera2Enumerator(context);
        String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        if (cameraFacing == 1) {
            Logging.d(TAG, "Looking for front facing cameras.");
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Logging.d(TAG, "Creating front facing camera capturer.");
                    return new Camera2Capturer(context, deviceName, eventsHandler);
                }
            }
        }

        // Otherwise use a camera that is not front facing
        Logging.d(TAG, "Looking for other cameras.");
        // Takes the first camera that is not front facing, in the order the enumerator lists them.
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                return new Camera2Capturer(context, deviceName, eventsHandler);
            }
        }

        // The caller treats null as "no capture".
        return null;
    }

    /**
     * Messages are dropped silently when there is no data channel, and serialization or send
     * errors are only logged.
     */
    public final void sendControlMessageAsync(ControlMessage message) {
        executor.execute(() -> {
            if(this.dataChannel != null) {
                try {
                    String json = message.toJson();
                    // Sent as a text message (binary=false) holding the JSON bytes in the platform
                    // default charset.
                    DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(json.getBytes()), false);
                    this.dataChannel.send(buf);
                } catch(Exception e) {
                    Log.d(TAG, "Send control message exception.", e);
                }
            }
        });
    }

    /**
     * Only clipboard requests go through this queued path; sendRequest itself accepts any
     * ControlMessage.
     */
    public final void sendRequestAsync(ControlResponseCallback callback, GetClipboardControlMessage request) {
        executor.execute(() -> sendRequest(callback, request));
    }

    /**
     * The callback is registered even when there is no data channel, in which case nothing is
     * sent.
     */
    public final void sendRequest(ControlResponseCallback callback, ControlMessage request) {
        // The key is fixed at 1008, so a new request replaces the callback of any earlier one.
        this.callbackRegistry.handlers.put(1008, callback);
        if(this.dataChannel != null) {
            try {
                String json = request.toJson();
                Log.d(TAG, "Send control message ==== " + json);
                DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(json.getBytes()), false);
                this.dataChannel.send(buf);
            } catch(Exception e) {
                Log.d(TAG, "Send control message excetpion.", e);
            }
        }
    }

    public final void addLocalAudioTrackAsync() {
        executor.execute(this::addLocalAudioTrack);
    }

    /**
     * Needs factory and peerConnection already built; this task does not check closed or null.
     */
    public final void addLocalAudioTrack() {
        Log.d(TAG, "Add local audio track.");
        localAudioConstraints = new MediaConstraints();

        Log.d(TAG, "Disabling audio processing");
        // All four constraints are mandatory, turning off software echo cancellation, gain
        // control, high-pass filtering and noise suppression.
        localAudioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
        localAudioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        localAudioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
        localAudioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        this.audioSource = this.factory.createAudioSource(localAudioConstraints);
        this.audioTrack = this.factory.createAudioTrack("audio0", audioSource);
        this.audioTrack.setEnabled(true);
        final RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit(
                RtpTransceiver.RtpTransceiverDirection.SEND_ONLY,
                Collections.singletonList("CRTIECCSDKv"), Collections.emptyList());
        // Send-only with the same stream id as video, so both tracks belong to one stream.
        this.audioSender = this.peerConnection.addTransceiver(this.audioTrack, init);
    }


    /**
     * Only the transceiver is stopped; audioSource and audioTrack stay alive until close.
     */
    public final void removeAudioTrackAsync() {
        executor.execute(() -> {
            if(this.audioSender != null) {
                this.audioSender.stop();
                this.audioSender = null;
            }
        });
    }

    /**
     * Stops sending and releases the camera and texture helper; videoSource and videoTrack stay
     * until close.
     */
    public final void removeVideoTrackAsync() {
        executor.execute(() -> {
            Log.d(TAG, "Remove local video track!");
            if(this.videoSender != null) {
                this.videoSender.stop();
                this.videoSender = null;
            }
            if(this.capturer != null) {
                this.capturer.dispose();
                this.capturer = null;
            }
            if(this.surfaceTextureHelper != null ) {
                this.surfaceTextureHelper.dispose();
                this.surfaceTextureHelper = null;
            }
        });
    }

}
