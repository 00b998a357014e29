/*
 * Runs the client side of a remote streaming session. `join` decodes a Base64 token into ICE
 * servers, room, peer and websocket details, then opens the signaling channel; each channel open
 * sends a join request. `startMedia` leads through `handleNewLine` and `reconcileIce` to
 * `startCall`, which builds a WebRTC peer connection and creates an offer. ICE callbacks move
 * `iceState` and can restart that cycle when signaling is still up. Input and sensor calls go out
 * as control messages through `rtcSession`, while room commands go out as JSON over the signaling
 * channel, with most state changes funnelled onto the main thread through `runOnMainThread`.
 */
package app.streaming;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import audio.AudioDevice;
import audio.AudioRouter;
import audio.ControlResponseCallback;
import audio.DataChannelParameters;
import audio.PeerConnectionController;
import audio.PeerConnectionEvents;
import audio.PeerConnectionParameters;

import signaling.SignalingCallback;
import signaling.SignalingChannel;
import signaling.SignalingEventTarget;
import signaling.SignalingMessageHandler;

import com.dalviza.cstreamingsdk.SignalingParameters;
import com.dalviza.cstreamingsdk.UserTouchListener;
import com.dalviza.cstreamingsdk.api.CSInputMethodType;
import com.dalviza.cstreamingsdk.api.CStreamingClient;
import com.dalviza.cstreamingsdk.api.CStreamingError;
import com.dalviza.cstreamingsdk.api.CStreamingListener;
import com.dalviza.cstreamingsdk.api.CStreamingRender;
import com.dalviza.cstreamingsdk.api.CStreamingState;
import com.dalviza.cstreamingsdk.api.CStreamingStateObserver;
import com.dalviza.cstreamingsdk.api.GetClipboardCallback;
import com.dalviza.cstreamingsdk.api.ImageQualityLevel;
import com.dalviza.cstreamingsdk.api.InitializationParameters;
import com.dalviza.cstreamingsdk.api.KeyboardInputMode;
import com.dalviza.cstreamingsdk.api.MediaConfig;
import com.dalviza.cstreamingsdk.api.ScreenShotStorageType;
import com.dalviza.cstreamingsdk.api.StatInfoObserver;
import com.dalviza.cstreamingsdk.api.UserConfig;
import com.dalviza.cstreamingsdk.control.ControlMessage;
import com.dalviza.cstreamingsdk.control.GetClipboardControlMessage;
import com.dalviza.cstreamingsdk.control.JoystickControlMessage;
import com.dalviza.cstreamingsdk.control.KeyControlMessage;
import com.dalviza.cstreamingsdk.control.PadKeyControlMessage;
import com.dalviza.cstreamingsdk.control.SetAudioDataMessage;
import com.dalviza.cstreamingsdk.control.SetClipboardControlMessage;
import com.dalviza.cstreamingsdk.control.SetLocationDataMessage;
import com.dalviza.cstreamingsdk.control.SetSensorDataMessage;
import com.dalviza.cstreamingsdk.control.SetVideoDataMessage;
import com.dalviza.cstreamingsdk.control.TextControlRequestMessage;
import com.dalviza.cstreamingsdk.control.TouchControlMessage;
import com.dalviza.cstreamingsdk.signaling.message.Build;
import com.dalviza.cstreamingsdk.signaling.message.Candidate;
import com.dalviza.cstreamingsdk.signaling.message.CandidateNotify;
import com.dalviza.cstreamingsdk.signaling.message.CandidateRemoveNotify;
import com.dalviza.cstreamingsdk.signaling.message.ForceFlushFrame;
import com.dalviza.cstreamingsdk.signaling.message.GetRoomInfoRequest;
import com.dalviza.cstreamingsdk.signaling.message.IceReconcileRequest;
import com.dalviza.cstreamingsdk.signaling.message.JoinRoomRequest;
import com.dalviza.cstreamingsdk.signaling.message.LeaveRoomNotify;
import com.dalviza.cstreamingsdk.signaling.message.LeaveRoomRequest;
import com.dalviza.cstreamingsdk.signaling.message.ListenClipboardRequest;
import com.dalviza.cstreamingsdk.signaling.message.OfferNotify;
import com.dalviza.cstreamingsdk.signaling.message.PeerJoinNotify;
import com.dalviza.cstreamingsdk.signaling.message.RotateDeviceRequest;
import com.dalviza.cstreamingsdk.signaling.message.ScreenShotRequest;
import com.dalviza.cstreamingsdk.signaling.message.SendTransparentMsgRequest;
import com.dalviza.cstreamingsdk.signaling.message.SetnoOperationTimeRequest;
import com.dalviza.cstreamingsdk.signaling.message.ShakeRequest;
import com.dalviza.cstreamingsdk.signaling.message.SignalingMessage;
import com.dalviza.cstreamingsdk.signaling.message.SwitchImageQualityRequest;
import com.dalviza.cstreamingsdk.signaling.message.SwitchInputMethodRequest;
import com.dalviza.cstreamingsdk.signaling.message.SwitchLineRequest;
import com.dalviza.cstreamingsdk.signaling.message.UpdateMediaConfig;
import com.dalviza.cstreamingsdk.token.ConnectionInfo;
import com.dalviza.cstreamingsdk.token.EncryptToken;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * Plays four roles at once: the public client API, the sink for peer-connection events, the
 * signaling channel callback and the target of the signaling message handler. Its mutable fields
 * are shared by all four roles, and the handlers that touch room and ICE state run on the main
 * thread.
 */
public final class CStreamingClientImpl implements CStreamingClient, PeerConnectionEvents, SignalingCallback, SignalingEventTarget {
    private static final String TAG = "CStreamingClient";

    /**
     * Set by `setRender`. `startCall` dereferences it without a null check, so a render must be
     * set before any call starts.
     */
    public CStreamingRender render;
    /**
     * Observers are appended without a duplicate check. Removal drops one matching entry, so an
     * observer added twice needs two removals.
     */
    public final ArrayList<StatInfoObserver> statInfoObservers = new ArrayList<>();
    /**
     * Set to true by `sendLeaveRoom` and `onLeaveRoomNotify` and reset nowhere in this class. Once
     * set, `rejoinRoom` stops asking for a rejoin for the rest of this instance's life.
     */
    public final AtomicBoolean leftRoom = new AtomicBoolean(false);
    public CStreamingListener listener;
    /**
     * A new router is created for each call in `startCall` and closed in `stopCall`, so it exists
     * only while a call does.
     */
    public AudioRouter audioRouter;
    public CStreamingStateObserver stateObserver;
    // 1: initial, 2: left, 3: joined
    public int roomState = 1;
    // 1: initial, 2: connecting, 3: reconciling, 4: connected, 5: disconnected
    public int iceState = 1;
    /**
     * Port bounds copied from the init parameters in `joinRoom` and passed unchanged into each
     * `PeerConnectionParameters`. They stay 0 until a join.
     */
    public int minPort = 0;
    public int maxPort = 0;
    /**
     * Taken from the token's room ID through `initParams` during `joinRoom`. A null value aborts
     * the join before the websocket connects.
     */
    public String roomId;
    /**
     * Null until `joinRoom` runs. Almost every signaling send dereferences it, so those calls need
     * a completed join first.
     */
    public SignalingParameters signalingParameters;
    /**
     * Read only when `startCall` builds the `AudioRouter`, so a change takes effect on the next
     * call.
     */
    public boolean useEarPiece;
    /**
     * True after the channel opens or reconnects, false after a close or error. ICE recovery and
     * `startMedia` call `handleNewLine` only while it is true.
     */
    public boolean signalingConnected;

    public final SignalingMessageHandler signalingMessageHandler;
    public final SignalingChannel signalingChannel;
    /**
     * Null whenever no call is running. Every input or control method checks it and then drops the
     * request or returns false.
     */
    public PeerConnectionController rtcSession;
    /**
     * Final instances updated in place with `assign` during `joinRoom`. They are serialized into
     * every join request, so edits after join change what later join requests carry.
     */
    public final MediaConfig mediaConfig = new MediaConfig();
    public final UserConfig userConfig  = new UserConfig();
    /**
     * Rebuilt on every `startCall` from the screen codec and the port range.
     */
    public PeerConnectionParameters peerConnectionParameters;
    public boolean cameraCapture = true;
    public boolean micCapture = true;
    /**
     * Only recorded when a session exists, because `setSpeakerMute` returns before storing it
     * otherwise.
     */
    public boolean speakerMuted;
    /**
     * When true, every outgoing touch event also checks the local clipboard and pushes changed
     * text to the remote side.
     */
    public boolean clipboardListening;

    /**
     * Created in the constructor and released, then nulled, on leave. After a leave, `setRender`
     * and `startCall` receive null.
     */
    public EglBase eglBase;
    /**
     * Serializes every outgoing signaling message to JSON and parses the decoded join token.
     */
    public final Gson gson = new Gson();
    /**
     * Created once and reused, so `removeCallbacks` in `onPeerJoinNotify` can cancel it by
     * identity. On a `Handler`, `removeCallbacks` removes every pending post of this runnable,
     * including repeated ones.
     */
    public Runnable iceTimeoutTask;

    public final Context context;

    // Handler for scheduling tasks on the main thread
    public final Handler mainHandler;

    /**
     * Text most recently pushed from the local clipboard. It keeps unchanged clipboard contents
     * from being sent on every touch.
     */
    public String lastClipboardText;
    /**
     * Shared counter, post-incremented by each control message built here. As a Java `int` it
     * wraps from 2147483647 to -2147483648.
     */
    public int messageSequence;

    /**
     * Stored under key 1009 in the session's callback registry by `startCall` and removed under
     * the same key by `stopCall`. It forwards text only when a listener is registered.
     */
    public final ControlResponseCallback clipboardChangeListener = text -> {
        if (listener != null) {
            listener.onClipboardChanged(text);
        }
    };

    /**
     * Handed to the render in `setRender`, so touches reported by the render arrive in
     * `sendTouchEvent`.
     */
    public final UserTouchListener touchListener = this::sendTouchEvent;
    /**
     * Assigned from each peer-join notice before validation, so an empty ID still overwrites the
     * previous one. Offers, candidates, reconcile and flush messages address this peer.
     */
    public String remotePeerId;
    /**
     * Together with `pendingInstanceId`, this holds a line switch requested while ICE was not
     * connected. `handleNewLine` sends it and clears both fields.
     */
    public String pendingLineId;
    public String pendingInstanceId;

    /**
     * `mainHandler` must exist before `SignalingMessageHandler` is built, because that handler
     * receives it. Both signaling helpers get this object as their callback target.
     */
    public CStreamingClientImpl(final Context context) {
        this.context      = context;
        // Initialize the main thread handler
        this.mainHandler  = new Handler(Looper.getMainLooper());
        this.eglBase      = EglBase.create();
        this.signalingMessageHandler = new SignalingMessageHandler(this, mainHandler);
        this.signalingChannel = new SignalingChannel(this);
    }

    @Override
    public final void setSpeakerMute(boolean speakerMuted) {
        // Without a session the call is dropped entirely, and the stored flag and `isSpeakerMute`
        // keep their old value.
        if (this.rtcSession == null) return;
        
        this.speakerMuted = speakerMuted;
        Logging.d("CPC", "setSpeakerMute: " + speakerMuted);
        rtcSession.audioDeviceModule.setSpeakerMute(speakerMuted);
    }

    /**
     * Runs only when the room has not been left and ICE is in the connecting state (2).
     * `reconcileIce` sets state 2 just before calling this, so that is the usual entry.
     */
    public final void startCall() {
        if (roomState == 2) {
            Log.d(TAG, "The room state is leaved. so we can't start call. roomState:" + RoomState.nameOf(roomState));
            return;
        }

        if (iceState != 2) {
            Log.d(TAG, "The ice state is error. iceState:" + IceState.nameOf(iceState));
            return;
        }

        // Tears down any earlier session and router first, so at most one `rtcSession` exists at a
        // time.
        stopCall();
        Log.d(TAG, "Start call iceState:" + IceState.nameOf(iceState));

        this.audioRouter = new AudioRouter(context, useEarPiece);
        Log.d(TAG, "Starting the audio manager...");

        // Set audio router change listener event.
        this.audioRouter.setListener(this::onAudioDevicesChanged);

        MediaConfig.Screen screenConfig = this.mediaConfig.getScreen();
        DataChannelParameters dataChannelParameters = new DataChannelParameters();
        // The video codec comes from the screen section of the merged media config. The ports are
        // 0 unless `joinRoom` supplied others.
        String videoCodec = screenConfig.getCodecName();
        this.peerConnectionParameters = new PeerConnectionParameters(videoCodec, dataChannelParameters, this.minPort, this.maxPort);
        rtcSession = new PeerConnectionController(context, this.eglBase, this.peerConnectionParameters,
                this);
        // WebRTC skips network adapters of any type set in `networkIgnoreMask`, so loopback
        // interfaces yield no ICE candidates.
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.networkIgnoreMask = PeerConnectionFactory.Options.ADAPTER_TYPE_LOOPBACK;
        rtcSession.createFactoryAsync(options);
        // Uses the ICE servers from the token and the render's sink. A missing render or join
        // throws here.
        rtcSession.createPeerConnectionAsync(
                signalingParameters.getIceServers(), Collections.singletonList(render.getImplementation()));
        // The clipboard handler is registered before the offer is created, so it is in place for
        // the whole call.
        rtcSession.callbackRegistry.handlers.put(1009, this.clipboardChangeListener);
        rtcSession.createOffer();
    }

    public final void stopCall() {
        // Each part is skipped when already null, so repeated calls do nothing more. The handler
        // is removed before the close is requested.
        Log.d(TAG, "Stop call");
        if (rtcSession != null) {
            rtcSession.callbackRegistry.handlers.remove(1009);
            rtcSession.closeAsync();
        }
        rtcSession = null;
        if (audioRouter != null) {
            audioRouter.close();
        }
        audioRouter = null;
    }

    public final void onPeerConnectionClosed() {
        // Resetting `iceState` to 1 blocks `startCall` until `reconcileIce` moves the state
        // through 3 to 2 again.
        stopCall();
        iceState = 1;
        if (stateObserver != null) {
            stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_DISCONNECTED);
        }

        // Ask the user to leave the room if ICE is still down after a minute.
        if (iceTimeoutTask == null) {
            iceTimeoutTask = () -> {
                if (stateObserver != null) {
                    stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_NEED_LEAVE_ROOM);
                }
            };
        }
        // Posted on every close, 60000 ms being one minute. A later peer-join notice cancels all
        // pending posts of the task.
        mainHandler.postDelayed(iceTimeoutTask, 60000L);
    }

    public final void onChannelError(final String description) {
        Log.d(TAG, "onChannelError : " + description);

        // The channel may report from another thread, so the state change and the rejoin decision
        // run on the main thread.
        runOnMainThread(() -> {
            signalingConnected = false;
            rejoinRoom();
        });
    }

    public final void rejoinRoom() {
        // The call is stopped even when the room was already left, and only the websocket close
        // and the observer notice depend on `leftRoom`.
        stopCall();

        // Do not rejoin if already left room
        if (leftRoom.get()) {
            Log.w(TAG, "do not rejoin cause already left");
            return;
        }

        // Close current websocket channel
        if (this.signalingChannel != null) {
            this.signalingChannel.closeWsChannel();
        }

        // Tell the user we need to rejoin room.
        if (this.stateObserver != null) {
            this.stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN);
        }
    }

    public final void onChannelClose() {
        // Unlike `onChannelError`, a close only reports the disconnect and starts no rejoin.
        runOnMainThread(() -> {
            signalingConnected = false;
            Log.d(TAG, "onChannelClose isWsOk:" + signalingConnected);
            if (this.stateObserver != null) {
                this.stateObserver.onState(CStreamingState.C_STREAMING_STATE_SIGNALING_DISCONNECTED);
            }
        });
    }

    public final void onChannelOpen() {
        runOnMainThread(() -> {
            // Each open, including a reopen, sends a fresh join request.
            signalingConnected = true;
            if (this.stateObserver != null) {
                this.stateObserver.onState(CStreamingState.C_STREAMING_STATE_SIGNALING_CONNECTED);
            }

            sendJoinRoomRequest();
        });
    }

    public final void onChannelReconnected() {
        runOnMainThread(() -> {
            // After a reconnect, the client asks for room info under header 1025 instead of
            // sending a new join request.
            signalingConnected = true;
            // Ask the signaling server for the current room info.
            GetRoomInfoRequest getRoomInfoRequest = new GetRoomInfoRequest();
            getRoomInfoRequest.fillHeader(1025, this.signalingParameters.getRoomID());
            getRoomInfoRequest.setPeerID(this.signalingParameters.getPeerID());
            signalingChannel.sendMessageAsync(gson.toJson(getRoomInfoRequest));
        });
    }

    /**
     * Sent on every channel open and every peer-join notice. It carries the peer ID, both configs,
     * a fixed build tag and, when the parameters hold one, the app to start.
     */
    public final void sendJoinRoomRequest() {
        final JoinRoomRequest joinRoomRequest = new JoinRoomRequest();
        // Fill customized signaling header.
        joinRoomRequest.fillHeader(1001, this.signalingParameters.getRoomID());

        joinRoomRequest.setPeerID(this.signalingParameters.getPeerID());
        joinRoomRequest.setMediaConfig(this.mediaConfig);
        joinRoomRequest.setUserConfig(this.userConfig);
        final Build build = new Build();
        build.setBuildTime("20250311-142513");
        Log.i(TAG, "join romm build time:" + build.getBuildTime());
        joinRoomRequest.setBuild(build);
        if (signalingParameters.getWantStartApp() != null) {
            joinRoomRequest.setAppInfo(signalingParameters.getWantStartApp());
        }
        String msgReq = this.gson.toJson(joinRoomRequest);
        signalingChannel.sendMessageAsync(msgReq);
    }

    public final void onPeerJoinNotify(final SignalingMessage msg) {
        Log.d(TAG, "handlePeerJoinNotify icestate:" + IceState.nameOf(iceState));

        // The cast requires the handler to pass a `PeerJoinNotify`. Any other type throws
        // `ClassCastException`.
        PeerJoinNotify peerJoinNotify = (PeerJoinNotify) msg;
        remotePeerId = peerJoinNotify.getPeerID();
        if (remotePeerId == null || remotePeerId.isEmpty()) {
            return;
        }

        // Cancels the one-minute leave prompt armed in `onPeerConnectionClosed`, since a peer is
        // present again.
        if (iceTimeoutTask != null) {
            mainHandler.removeCallbacks(iceTimeoutTask);
        }

        sendJoinRoomRequest();
    }

    /**
     * Notices for other peers are ignored. With no state observer registered the room is still
     * torn down, only the error goes unreported.
     */
    public final void onLeaveRoomNotify(final SignalingMessage msg) {
        // `Objects.equals` also covers a null peer ID in the notice, which then never matches.
        LeaveRoomNotify leaveRoomNotify = (LeaveRoomNotify) msg;
        if (!Objects.equals(leaveRoomNotify.getPeerID(), this.signalingParameters.getPeerID())) {
            return;
        }

        Log.d(TAG, "Recv leave room signal from the signaling server. roomState:" + RoomState.nameOf(roomState));
        // Only a joined room reacts. Repeated notices, or one arriving after `sendLeaveRoom`,
        // change nothing.
        if (roomState == 3) {
            roomState = 2;
            Log.d(TAG, "Destroy media roomState:" + RoomState.nameOf(roomState));
            stopCall();
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            // As in sendLeaveRoom, so a channel error raised by the close does not ask for a rejoin.
            leftRoom.set(true);
            if (signalingChannel != null) {
                // Closes the channel without sending a `LeaveRoomRequest`, and unlike
                // `sendLeaveRoom` it leaves `iceState` as it was.
                signalingChannel.close();
            }

            if (stateObserver != null) {
                stateObserver.onError(leaveRoomNotify.getCode(), leaveRoomNotify.getMessage());
            }
        }
    }

    // Send local offer SDP to the other participant.
    public final void sendOffer(final SessionDescription sdp) {
        // Runs on the main thread so `remotePeerId` and the parameters are read there. Only the
        // SDP text goes out under header 1003, not its type.
        runOnMainThread(() -> {
            if (signalingChannel == null) {
                return;
            }

            final OfferNotify offerNotify = new OfferNotify();
            offerNotify.fillHeader(1003, signalingParameters.getRoomID());
            offerNotify.setFrom(signalingParameters.getPeerID());
            offerNotify.setTo(remotePeerId);
            offerNotify.setSdp(sdp.description);
            signalingChannel.sendMessageAsync(gson.toJson(offerNotify));
        });
    }

    /**
     * Builds an ICE server from a URL alone, with no username or credential. `joinRoom` maps each
     * token URL through it.
     */
    public static PeerConnection.IceServer toIceServer(final String url) {
        return PeerConnection.IceServer.builder(url).createIceServer();
    }

    // Send Ice candidate to the other participant.
    public final void sendIceCandidate(final IceCandidate candidate) {
        // Each candidate is converted with `Candidate.fromIceCandidate` and sent singly under
        // header 1005, from this peer to `remotePeerId`.
        runOnMainThread(() -> {
            if (signalingChannel == null) {
                return;
            }

            CandidateNotify candidateNotify = new CandidateNotify();
            candidateNotify.fillHeader(1005, signalingParameters.getRoomID());
            candidateNotify.setFrom(signalingParameters.getPeerID());
            candidateNotify.setTo(remotePeerId);
            candidateNotify.setCandidate(Candidate.fromIceCandidate(candidate));
            signalingChannel.sendMessageAsync(gson.toJson(candidateNotify));
        });
    }

    public final void sendIceCandidatesRemoved(final IceCandidate[] candidates) {
        Log.d(TAG, "onIceCandidatesRemoved");
        runOnMainThread(() -> {
            // Send removed ICE candidates to the other participant.
            if (signalingChannel == null) {
                return;
            }

            // All removed candidates are batched into one message. An empty array still sends a
            // message with an empty list.
            CandidateRemoveNotify candidateRemoveNotify = new CandidateRemoveNotify();
            candidateRemoveNotify.fillHeader(1009,
                    signalingParameters.getRoomID());
            ArrayList<Candidate> candidateList = new ArrayList<Candidate>();
            for (IceCandidate cand : candidates) {
                candidateList.add(Candidate.fromIceCandidate(cand));
            }
            candidateRemoveNotify.setCandidate(candidateList);
            candidateRemoveNotify.setFrom(signalingParameters.getPeerID());
            candidateRemoveNotify.setTo(remotePeerId);
            signalingChannel.sendMessageAsync(gson.toJson(candidateRemoveNotify));
        });
    }

    public final void onIceConnected() {
        runOnMainThread(() -> {
            Log.d(TAG, "onIceConnected iceState:" + IceState.nameOf(iceState));
            // Only the connecting state (2) advances to connected (4). From any other state the
            // value stays, yet the observer is still told the connection is up.
            if (iceState == 2) {
                iceState = 4;
            }

            if (stateObserver != null) {
                stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_CONNECTED);
            }

        });
    }

    /**
     * The DTLS connection is up or down. Only logged: the ICE callbacks drive the session state.
     */
    public final void onConnected() {
        // Logs only, and `onDisconnected` below does the same.
        Log.d(TAG, "onConnected iceState:" + IceState.nameOf(iceState));
    }

    public final void onDisconnected() {
        Log.d(TAG, "onDisconnected iceState:" + IceState.nameOf(iceState));
    }

    public final void onIceDisconnectedState() {
        runOnMainThread(() -> {
            Log.d(TAG, "onIceDisconnected iceState:" + IceState.nameOf(iceState) + " isWsOk:" + signalingConnected);
            if (stateObserver != null) {
                stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_DISCONNECTED);
            }

            // A drop from connected (4) becomes disconnected (5). With signaling up, this leads to
            // `handleNewLine`, which sends a pending line switch or reconciles: 5 to 3, then after
            // 200 ms to 2 and `startCall`.
            if (iceState == 4) {
                iceState = 5;
            }

            if (signalingConnected && iceState == 5) {
                handleNewLine();
            }
        });
    }

    public final void onIceError(final String errMsg) {
        runOnMainThread(() -> {
            Log.d(TAG, "onIceDisconnected iceState:" + IceState.nameOf(iceState) + " desc:" + errMsg);
            if (stateObserver != null) {
                stateObserver.onState(CStreamingState.C_STREAMING_STATE_ICE_ERROR);
            }

            // Only an error while connecting (2) moves to 5 and can trigger recovery. An error in
            // any other state is reported and nothing more.
            if (iceState == 2) {
                iceState = 5;
            }

            if (signalingConnected && iceState == 5) {
                handleNewLine();
            }
        });
    }

    public final void handleNewLine() {
        Log.d(TAG, "handleNewLine lineId:" + this.pendingLineId + " instanceId:" + this.pendingInstanceId + " iceState:" + IceState.nameOf(this.iceState));
        // With a pending line, the switch request is sent and `iceState` is left unchanged.
        // Without one, the state becomes reconciling (3) and `reconcileIce` schedules the restart.
        if (this.pendingLineId != null) {
            String instanceId = this.pendingInstanceId;
            String lineId = this.pendingLineId;
            SwitchLineRequest switchLineRequest = new SwitchLineRequest();
            switchLineRequest.fillHeader(1511, this.signalingParameters.getRoomID());
            switchLineRequest.setPeerID(this.signalingParameters.getPeerID());
            switchLineRequest.setInstanceId(instanceId);
            switchLineRequest.setLineId(lineId);
            signalingChannel.sendMessageAsync(gson.toJson(switchLineRequest));

            // Reset for next switch line.
            this.pendingLineId = null;
            this.pendingInstanceId = null;
        } else {
            this.iceState = 3;
            reconcileIce();
        }
    }

    // Runs the given Runnable on the main thread.
    public final void runOnMainThread(final Runnable runnable) {
        // On the main thread the runnable runs before this method returns. From any other thread
        // it is queued and runs later, in post order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    // data transfer interface
    public final void sendTouchEvent(int width, int height, int action, List touches)
    {
        if (rtcSession != null) {
            // The sequence number is taken from the shared counter even though the send itself is
            // asynchronous.
            TouchControlMessage msg = new TouchControlMessage(ControlMessage.CCS_CONTROL_TYPE_TOUCH, action, this.messageSequence++, width, height, touches);
            rtcSession.sendControlMessageAsync(msg);
        }
        // The clipboard sync rides on touches. The first item's text is pushed, without paste,
        // only when it differs from the last text pushed. For example, copying "abc" locally sends
        // it on the next touch, and later touches send nothing until the clip changes.
        if (this.clipboardListening) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                ClipData clipboardData = clipboard.getPrimaryClip();
                if (clipboardData != null && clipboardData.getItemCount() != 0) {
                    // `getText` returns null for non-text clip items, and such clips are skipped.
                    CharSequence clipboardText = clipboardData.getItemAt(0).getText();
                    if (clipboardText != null
                            && (this.lastClipboardText == null || !this.lastClipboardText.equals(clipboardText.toString()))) {
                        this.lastClipboardText = clipboardText.toString();
                        setClipboard(this.lastClipboardText, false);
                    }
                }
            }
        }
    }

    @Override
    public void registerCStreamingListener(CStreamingListener listener)
    {
        // Single slot: a new listener replaces the previous one.
        this.listener = listener;
    }

    @Override
    public void unRegisterCStreamingListener(CStreamingListener listener) {
        // Compares by reference, so only the currently registered instance clears the slot.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void registerCStreamingStateObserver(CStreamingStateObserver observer)
    {
        this.stateObserver = observer;
    }

    @Override
    public void unRegisterCStreamingStateObserver(CStreamingStateObserver observer) {
        // Same reference check as for the listener: only the current observer is removed.
        if (observer == stateObserver) {
            this.stateObserver = null;
        }
    }

    @Override
    public boolean getClipboard(int copyKey, GetClipboardCallback getClipboardCallback)
    {
        Log.d(TAG, "getClipboard copyKey:" + copyKey);
        // Returns false only when no session exists. True means the request was queued, and the
        // text arrives later through the callback, which may be null.
        if (rtcSession == null) {
            return false;
        }

        GetClipboardControlMessage msg = new GetClipboardControlMessage(ControlMessage.CCS_CONTROL_TYPE_GET_CLIPBOARD, this.messageSequence++);
        msg.setCopyKey(copyKey);
        rtcSession.sendRequestAsync(
                text -> {
                    if (getClipboardCallback != null) {
                        getClipboardCallback.onClipboardContent(text);
                    }
                },
                msg
        );
        return true;
    }

    @Override
    public boolean injectAudioData(
            String audioFormat, int samplesPerSecond, int channelCount, float[] data)
    {
        if (rtcSession != null) {
            // Sends the float samples with their format, rate and channel count when a session
            // exists.
            SetAudioDataMessage audioDataMessage = new SetAudioDataMessage(ControlMessage.CCS_CONTROL_TYPE_SET_AUDIO_DATA, this.messageSequence++);
            audioDataMessage.setBytes(data);
            audioDataMessage.setChannels(channelCount);
            audioDataMessage.setCodecName(audioFormat);
            audioDataMessage.setSampleRate(samplesPerSecond);
            rtcSession.sendControlMessageAsync(audioDataMessage);
        }

        return false;
    }

    @Override
    public boolean injectKey(int key)
    {
        // The key code is sent with the action argument fixed at 0.
        if (rtcSession == null) {
            return false;
        }

        KeyControlMessage msg = new KeyControlMessage(
                ControlMessage.CCS_CONTROL_TYPE_KEY, 0, this.messageSequence++, key);
        rtcSession.sendControlMessageAsync(msg);
        return true;
    }

    @Override
    public void injectText(String text)
    {
        // Without a session the text is dropped silently, since this method has no return value.
        if (rtcSession != null) {
            TextControlRequestMessage msg = new TextControlRequestMessage(
                    ControlMessage.CCS_CONTROL_TYPE_TEXT, this.messageSequence++);
            msg.setText(text);
            rtcSession.sendControlMessageAsync(msg);
        }
    }

    @Override
    public boolean setClipboard(String text, boolean paste)
    {
        if (rtcSession != null) {
            // The paste flag tells the remote side whether to paste as well as store. Returns true
            // once queued and false without a session.
            SetClipboardControlMessage msg = new SetClipboardControlMessage(
                    ControlMessage.CCS_CONTROL_TYPE_SET_CLIPBOARD, this.messageSequence++);
            msg.setPaste(paste);
            msg.setSequence(1L);
            msg.setText(text);
            rtcSession.sendControlMessageAsync(msg);
            return true;
        }

        return false;
    }

    @Override
    public boolean setLocationData(
            float latitude,
            float longitude,
            float altitude,
            float horizontalAccuracy,
            float verticalAccuracy,
            float speed,
            float direction,
            float horizontalSpeedAccuracy,
            long timestamp) {
        if (rtcSession != null) {
            // Every argument is copied into the message, and the timestamp goes into the location
            // timestamp field.
            SetLocationDataMessage locationDataMessage =
                    new SetLocationDataMessage(
                            ControlMessage.CCS_CONTROL_TYPE_SET_LOCATION_DATA, this.messageSequence++);
            locationDataMessage.setLongitude(longitude);
            locationDataMessage.setLatitude(latitude);
            locationDataMessage.setAltitude(altitude);
            locationDataMessage.setHorizontalAccuracy(horizontalAccuracy);
            locationDataMessage.setVerticalAccuracy(verticalAccuracy);
            locationDataMessage.setSpeed(speed);
            locationDataMessage.setDirection(direction);
            locationDataMessage.setLocTimestamp(timestamp);
            rtcSession.sendControlMessageAsync(locationDataMessage);
        }

        return false;
    }

    @Override
    public boolean setSensorData(int type, float[] values)
    {
        Log.d(TAG, "setSensorData type:" + type);
        // The length check runs before the session check, so a short array is rejected even
        // without a call. Only the first three values are used: {1, 2, 3, 4} sends x=1, y=2, z=3.
        // A null array throws.
        if (values.length < 3) {
            Log.d(TAG, "You must supply three elements at least.");
            return false;
        }

        if (rtcSession != null) {
            SetSensorDataMessage msg = new SetSensorDataMessage(
                    ControlMessage.CCS_CONTROL_TYPE_SET_SENSOR_DATA, this.messageSequence++);
            msg.setSubType(type);
            msg.setX(values[0]);
            msg.setY(values[1]);
            msg.setZ(values[2]);
            rtcSession.sendControlMessageAsync(msg);
            return true;
        }

        return false;
    }

    @Override
    public boolean injectVideoData(
            String videoFormat, int width, int height, int frameRate, float[] data)
    {
        if (rtcSession != null) {
            // Sends frame data with its codec, frame rate and size when a session exists.
            SetVideoDataMessage videoDataMessage = new SetVideoDataMessage(
                    ControlMessage.CCS_CONTROL_TYPE_SET_VIDEO_DATA, this.messageSequence++);
            videoDataMessage.setBytes(data);
            videoDataMessage.setCodecName(videoFormat);
            videoDataMessage.setFps(frameRate);
            videoDataMessage.setHeight(height);
            videoDataMessage.setWidth(width);
            rtcSession.sendControlMessageAsync(videoDataMessage);
        }

        return false;
    }

    @Override
    public void rotateDevice(String containerId)
    {
        // Goes over signaling (1517), so it needs a completed join but no running call.
        RotateDeviceRequest rotateDeviceRequest = new RotateDeviceRequest();
        rotateDeviceRequest.fillHeader(1517, this.signalingParameters.getRoomID());
        rotateDeviceRequest.setPeerID(this.signalingParameters.getPeerID());
        rotateDeviceRequest.setInstanceId(containerId);
        signalingChannel.sendMessageAsync(gson.toJson(rotateDeviceRequest));
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        if (rtcSession != null) {
            // X and Y come from the event's primary pointer, Z and RZ from the axis values, and
            // all are tagged as a touch subtype.
            JoystickControlMessage msg = new JoystickControlMessage(
                    ControlMessage.CCS_CONTROL_TYPE_JOYSTICK, event.getAction(), this.messageSequence++);

            msg.setX(event.getX());
            msg.setY(event.getY());
            msg.setZ(event.getAxisValue(MotionEvent.AXIS_Z));
            msg.setRz(event.getAxisValue(MotionEvent.AXIS_RZ));
            msg.setSource(event.getSource());
            msg.setSubType(JoystickControlMessage.JOYSTICK_CONTROL_SUB_TYPE_TOUCH);
            rtcSession.sendControlMessageAsync(msg);
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (rtcSession != null) {
            ControlMessage msg = null;
            // The source must equal a value exactly, so only pure keyboard-plus-gamepad or pure
            // joystick sources become joystick key messages. A plain keyboard source, or one with
            // extra bits such as a dpad flag, becomes a pad key message instead.
            if (event.getSource() == (InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_GAMEPAD)
                    || event.getSource() == InputDevice.SOURCE_JOYSTICK) {
                JoystickControlMessage joystickControlMessage = new JoystickControlMessage(
                        ControlMessage.CCS_CONTROL_TYPE_JOYSTICK, event.getAction(), this.messageSequence++);
                joystickControlMessage.setSubType(JoystickControlMessage.JOYSTICK_CONTROL_SUB_TYPE_KEY);
                joystickControlMessage.setSource(event.getSource());
                joystickControlMessage.setRepeatCount(event.getRepeatCount());
                joystickControlMessage.setKeycode(event.getKeyCode());
                msg = joystickControlMessage;
            } else {
                msg = new PadKeyControlMessage(ControlMessage.CCS_CONTROL_TYPE_TV_BOX_KEY, event.getAction(),
                        this.messageSequence++, event.getKeyCode(), event.getRepeatCount(),
                        event.getSource());
            }

            rtcSession.sendControlMessageAsync(msg);
        }

        return false;
    }

    @Override
    public int sendTransparentMsgReq(
            String text, String packageName,  List<String> instanceIds)
    {
        // Only the instance list is validated. The text and package name are sent as given, and
        // success means the request was queued.
        if (instanceIds == null || instanceIds.isEmpty()) {
            Log.e(TAG, "sendTransparentMsgReq failed! invalid instanceid!");
            return CStreamingError.CSE_INVALID_PARAM.errno();
        }

        SendTransparentMsgRequest sendTransparentMsgRequest = new SendTransparentMsgRequest();
        sendTransparentMsgRequest.fillHeader(
                1525, this.signalingParameters.getRoomID());
        sendTransparentMsgRequest.setFrom(this.signalingParameters.getPeerID());
        sendTransparentMsgRequest.setText(text);
        sendTransparentMsgRequest.setPackageName(packageName);
        sendTransparentMsgRequest.setInstanceIds(instanceIds);
        signalingChannel.sendMessageAsync(gson.toJson(sendTransparentMsgRequest));
        return CStreamingError.CSE_SUCCESS.errno();
    }

    public final void sendSwitchLine(String instanceId, String lineId) {
        // Sent at once only while ICE is connected (4). Otherwise it is stored, and a later
        // request replaces an earlier one, so only the most recent line is kept.
        if (this.iceState == 4) {
            SwitchLineRequest switchLineRequest = new SwitchLineRequest();
            switchLineRequest.fillHeader(
                    1511, this.signalingParameters.getRoomID());
            switchLineRequest.setPeerID(this.signalingParameters.getPeerID());
            switchLineRequest.setInstanceId(instanceId);
            switchLineRequest.setLineId(lineId);
            signalingChannel.sendMessageAsync(gson.toJson(switchLineRequest));
        } else {
            // Saving the line id that switch to.
            this.pendingInstanceId = instanceId;
            this.pendingLineId = lineId;
        }
    }

    public final void reconcileIce() {
        Log.d(TAG,
                "I will reconcile ice with another peer. roomState:" +
                        RoomState.nameOf(this.roomState) + " icestate:" + IceState.nameOf(this.iceState));
        // A left room never reconciles, so no restart is scheduled.
        if (roomState == 2) {
            return;
        }

        IceReconcileRequest iceReconcileRequest = new IceReconcileRequest();
        iceReconcileRequest.fillHeader(
                1027, this.signalingParameters.getRoomID());
        iceReconcileRequest.setFrom(this.signalingParameters.getPeerID());
        iceReconcileRequest.setTo(this.remotePeerId);
        signalingChannel.sendMessageAsync(gson.toJson(iceReconcileRequest));
        // The restart runs only if nothing changed the state while waiting. For example,
        // `stopMedia` setting 5 within the 200 ms cancels the `startCall`.
        mainHandler.postDelayed(() -> {
            if (iceState == 3) {
                iceState = 2;
                startCall();
            }
        }, 200);
    }

    @Override
    public void forceFlushFrame() {
        ForceFlushFrame flushFrame = new ForceFlushFrame();
        // Addressed to `remotePeerId` under header 1043, so it targets the current remote peer.
        flushFrame.fillHeader(1043, this.signalingParameters.getRoomID());
        flushFrame.setFrom(this.signalingParameters.getPeerID());
        flushFrame.setTo(this.remotePeerId);
        signalingChannel.sendMessageAsync(gson.toJson(flushFrame));
    }

    @Override
    public void setRecycleDuration(long duration) {
        SetnoOperationTimeRequest recycleRequest = new SetnoOperationTimeRequest();
        // Passes the duration through unchanged as the no-operation time under header 1047.
        recycleRequest.fillHeader(1047, this.signalingParameters.getRoomID());
        recycleRequest.setPeerID(this.signalingParameters.getPeerID());
        recycleRequest.setNoOperationTime(duration);
        signalingChannel.sendMessageAsync(gson.toJson(recycleRequest));
    }

    @Override
    public void screenShot(String containerId) {
        // Defaults to local storage.
        screenShot(containerId, ScreenShotStorageType.SSST_LOCAL);
    }

    @Override
    public void screenShot(String containerId, ScreenShotStorageType storageType) {
        ScreenShotRequest ssRequestMessage = new ScreenShotRequest();
        ssRequestMessage.fillHeader(
                1503, this.signalingParameters.getRoomID());
        ssRequestMessage.setPeerID(this.signalingParameters.getPeerID());
        ssRequestMessage.setInstanceId(containerId);
        // The enum is sent as its numeric value.
        ssRequestMessage.setStorageType(storageType.getValue());
        signalingChannel.sendMessageAsync(gson.toJson(ssRequestMessage));
    }

    @Override
    public void resume() {
        // Without a render, `resume` and `pause` do nothing.
        if (render != null) {
            render.resume();
        }
    }

    @Override
    public void pause() {
        if (render != null) {
            render.pause();
        }
    }

    @Override
    public int join(InitializationParameters initParams) {
        CStreamingError result;
        // Only the token's presence is checked here. The real work runs on the main thread, so a
        // malformed token throws inside `joinRoom` and does not show in the returned code.
        if (initParams == null || initParams.getToken() == null) {
            Log.d(TAG, "Invalid param.You should supply with token at least.");
            result = CStreamingError.CSE_INVALID_PARAM;
        } else {
            runOnMainThread(() -> joinRoom(initParams));
            result = CStreamingError.CSE_SUCCESS;
        }

        return result.errno();
    }

    public final void joinRoom(final InitializationParameters initParams)
    {
        // A second join while joined is refused and reported through the observer, and the
        // existing connection is kept.
        if (roomState == 3) {
            Log.d(TAG, "You have joined the room, please try it later!");
            if (stateObserver != null) {
                stateObserver.onError(CStreamingError.CSE_ROOM_HAS_BEEN_JOINED.errno(),"You have joined the room, please try it later.") ;
            }

            return;
        }

        // Token pipeline: Base64 text to UTF-8 JSON to `EncryptToken`. Bad Base64 or JSON throws
        // and aborts the join.
        final byte[] decode = Base64.decode(initParams.getToken(), Base64.DEFAULT);
        final String token = new String(decode, StandardCharsets.UTF_8);
        final EncryptToken encryptToken = gson.fromJson(token, EncryptToken.class);
        Log.d(TAG, "token after deserialize");
        final ConnectionInfo connectionInfo = encryptToken.getConnectInfo();
        final List<PeerConnection.IceServer> iceServers =
                connectionInfo.getIceServers().stream()
                        .map(CStreamingClientImpl::toIceServer)
                        .collect(Collectors.toList());
        // Only the first signaling service's websocket URL is used. An empty service list throws
        // `IndexOutOfBoundsException`.
        final SignalingParameters signalingParameters = new SignalingParameters(
                iceServers,
                connectionInfo.getRoomID(),
                connectionInfo.getPeerID(),
                connectionInfo.getSignalingServices().get(0).getWssUrl());
        signalingParameters.setContainerId(connectionInfo.getContainerId());
        initParams.setRoomId(connectionInfo.getRoomID());
        // The token's media config is updated from the app's with `assign`, and the result
        // replaces the app's config in `initParams`.
        final MediaConfig mediaConfig = encryptToken.getMediaInfo();
        Log.d(TAG, "mediaConfig1:" + mediaConfig.toString());
        mediaConfig.assign(initParams.getMediaConfig());
        initParams.setMediaConfig(mediaConfig);
        Log.d(TAG, "mediaConfig2:" + initParams.getMediaConfig().toString());
        // These fields are overwritten before the roomId check below, so a rejected join still
        // leaves the new values in place.
        this.maxPort = initParams.getMaxPort();
        this.minPort = initParams.getMinPort();
        this.roomId = initParams.getRoomId();
        this.signalingParameters = signalingParameters;
        this.useEarPiece = initParams.isUseEarPiece();
        Log.i(TAG, "Parameters HeartbeatIntervalMs:" + initParams.getHeartbeatIntervalMs() +
                " HeartbeatTimeoutMs:" + initParams.getHeartbeatTimeoutMs() +
                " WssConnectionTemoutMs:" + initParams.getWssConnectionTemoutMs() +
                " maxPort:" + this.maxPort + " minPort:" + this.minPort + " roomtId:" + initParams.getRoomId() + " isUseEarPiece:" + this.useEarPiece);

        // Override the default websocket timings only with positive values.
        int heartbeatIntervalMs = initParams.getHeartbeatIntervalMs();
        // Zero or negative values keep the channel's defaults. For example, -1 leaves the
        // heartbeat interval as it was.
        if (heartbeatIntervalMs > 0) {
            signalingChannel.heartbeatInterval = heartbeatIntervalMs;
        }
        int heartbeatTimeoutMs = initParams.getHeartbeatTimeoutMs();
        if (heartbeatTimeoutMs > 0) {
            signalingChannel.heartbeatTimeout = heartbeatTimeoutMs;
        }
        int wssConnectionTimeoutMs = initParams.getWssConnectionTemoutMs();
        if (wssConnectionTimeoutMs > 0) {
            signalingChannel.connectTimeout = wssConnectionTimeoutMs;
        }
        // The merged config is copied into the shared instance and then normalized with
        // `makeSense` before any join request serializes it.
        this.mediaConfig.assign(initParams.getMediaConfig());
        this.userConfig.assign(initParams.getUserConfig());
        this.mediaConfig.makeSense();
        Log.i(TAG, "Ready to connect websocket server. signaling parameters:" + this.signalingParameters.toString());
        if (this.roomId == null) {
            Log.e(TAG, "You must supply with ccshost and roomId.");
            if (this.stateObserver != null) {
                this.stateObserver.onError(
                        CStreamingError.CSE_INVALID_PARAM.errno(),
                        "You must supply with roomId!");
            }

            return;
        }

        // The room counts as joined only from here, so a token that fails above can be retried.
        roomState = 3;
        // The connect call returns an error code. On failure, the room state returns to initial
        // (1), so `join` can be tried again.
        final int result = this.signalingChannel.connect(this.signalingParameters.getWssUrl());
        if (result != CStreamingError.CSE_SUCCESS.errno()) {
            roomState = 1;
            if (this.stateObserver != null) {
                this.stateObserver.onError(result, "Connect wss failed!");
            }
        }
    }

    @Override
    public int leave() {
        Log.i(TAG, "Leave the room. roomState:" + RoomState.nameOf(roomState));
        // Always reports success. Teardown happens on the main thread and does nothing when the
        // room is not joined.
        runOnMainThread(this::sendLeaveRoom);
        return CStreamingError.CSE_SUCCESS.errno();
    }

    public final void sendLeaveRoom()
    {
        // `leftRoom` is set before the channel closes, so an error raised by the close does not
        // ask for a rejoin. The leave request is queued before the close.
        if (roomState == 3) {
            roomState = 2;
            Log.d(TAG, "Destroy media roomState:" + RoomState.nameOf(roomState));
            stopCall();
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            leftRoom.set(true);

            if (signalingChannel != null) {
                LeaveRoomRequest leaveRoomRequest = new LeaveRoomRequest();
                leaveRoomRequest.fillHeader(1011,
                        signalingParameters.getRoomID());
                leaveRoomRequest.setPeerID(signalingParameters.getPeerID());
                signalingChannel.sendMessageAsync(gson.toJson(leaveRoomRequest));
                signalingChannel.close();
            }

            iceState = 1;
        }
    }

    @Override
    public void listenClipboard(boolean enable) {
        // The local flag changes before the request is sent, so touches start or stop the
        // clipboard sync at once.
        clipboardListening = enable;
        final ListenClipboardRequest listenClipboardRequest = new ListenClipboardRequest();
        // Fill customized signaling header.
        listenClipboardRequest.fillHeader(1045, this.signalingParameters.getRoomID());

        listenClipboardRequest.setPeerID(this.signalingParameters.getPeerID());
        listenClipboardRequest.setListen(enable ? 1 : 0);
        String msgReq = this.gson.toJson(listenClipboardRequest);
        signalingChannel.sendMessageAsync(msgReq);
    }

    @Override
    public String getInstanceId() {
        // Returns the container ID taken from the token, and throws before any join.
        return signalingParameters.getContainerId();
    }

    @Override
    public void startMedia() {
        runOnMainThread(() -> {
            Log.d(TAG, "Ready to start media. isWsOk:" + signalingConnected);
            // Without signaling, the request is dropped, and nothing here retries it when the
            // channel opens later.
            if (signalingConnected) {
                handleNewLine();
            }
        });
    }

    @Override
    public void stopMedia() {
        runOnMainThread(() -> {
            // State 5 blocks both `startCall` and the delayed restart in `reconcileIce`, until
            // `startMedia` or an ICE callback runs `handleNewLine`.
            iceState = 5;
            stopCall();
        });
    }

    @Override
    public void updateMediaConfig(MediaConfig mediaConfig) {
        // Sends the given config without copying it into `mediaConfig`, so later join requests
        // still carry the config set at join.
        UpdateMediaConfig msgRequest = new UpdateMediaConfig();
        msgRequest.fillHeader(1015,
                this.signalingParameters.getRoomID());
        msgRequest.setPeerID(this.signalingParameters.getPeerID());
        msgRequest.setMediaConfig(mediaConfig);
        signalingChannel.sendMessageAsync(gson.toJson(msgRequest));
    }

    @Override
    public void setKeyboardInputMode(KeyboardInputMode mode)
    {
    }

    @Override
    public boolean isSpeakerMute()
    {
        return this.speakerMuted;
    }

    @Override
    public void setCameraCapture(boolean enable) {
        this.cameraCapture = enable;
    }

    @Override
    public boolean isCameraCapture() {
        return this.cameraCapture;
    }

    @Override
    public boolean isMicCapture() {
        return this.micCapture;
    }

    @Override
    public void setMicCapture(boolean enable) {
        this.micCapture = enable;
    }

    @Override
    public void registerStatInfoObserver(StatInfoObserver observer) {
        // With no duplicate check, adding the same observer twice means it is notified twice.
        this.statInfoObservers.add(observer);
    }

    @Override
    public void unRegisterStatInfoObserver(StatInfoObserver observer) {
        statInfoObservers.remove(observer);
    }

    @Override
    public void setRender(CStreamingRender render) {
        this.render = render;
        // Passes the current `eglBase`, which is null after a leave. A null render throws.
        render.initRender(eglBase, touchListener);
    }

    @Override
    public void shake(String containerId, long shakeDuration) {
        ShakeRequest requestMessage = new ShakeRequest();
        requestMessage.fillHeader(
                1507, this.signalingParameters.getRoomID());
        requestMessage.setPeerID(this.signalingParameters.getPeerID());
        requestMessage.setInstanceId(containerId);
        // Sends the shake duration as given, under header 1507, for the named container.
        requestMessage.setShakeDuration(shakeDuration);
        signalingChannel.sendMessageAsync(gson.toJson(requestMessage));
    }

    @Override
    public void switchImageQuality(String containerId, ImageQualityLevel level) {
        SwitchImageQualityRequest msg = new SwitchImageQualityRequest();
        msg.fillHeader(
                1513, this.signalingParameters.getRoomID());
        msg.setPeerID(this.signalingParameters.getPeerID());
        msg.setInstanceId(containerId);
        // Image quality and input method type travel as their numeric enum values.
        msg.setImageQuality(level.getValue());
        signalingChannel.sendMessageAsync(gson.toJson(msg));
    }

    @Override
    public void switchInputMethod(String containerId, CSInputMethodType type) {
        SwitchInputMethodRequest msg = new SwitchInputMethodRequest();
        msg.fillHeader(
                1509, this.signalingParameters.getRoomID());
        msg.setPeerID(this.signalingParameters.getPeerID());
        msg.setInstanceId(containerId);
        msg.setInputMethodType(type.getValue());
        signalingChannel.sendMessageAsync(gson.toJson(msg));
    }

    @Override
    public void switchLine(String lineId, String containerId) {
        // The arguments come in as line, then container, but `sendSwitchLine` takes container
        // first, so the order is swapped here.
        Log.d(TAG, "Switch line instanceId:" + containerId + " lineId:" + lineId);
        // The switch is sent right away only while ICE is connected.
        runOnMainThread(() -> sendSwitchLine(containerId, lineId));
    }

    /**
     * Registered on each new `AudioRouter` in `startCall`. It only logs the selected and available
     * devices.
     */
    public final void onAudioDevicesChanged(final AudioDevice device, final Set<AudioDevice> availableDevices) {
        Log.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }
}
