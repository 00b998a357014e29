/*
 * Parses each signaling message from the server as JSON, reads its numeric messageID and sends it
 * to one switch case, which decodes the same string again with Gson into the matching message
 * class and acts on the streaming client. Every call is first moved onto the thread of the given
 * Handler, so the switch only ever runs on that looper. Most cases cast the target to
 * CStreamingClientImpl and either advance its room and ICE state (join, rejoin, reconcile, start
 * call) or pass results on to its listener and observers. IDs with no case are ignored.
 */
package signaling;

import android.os.Handler;
import android.util.Log;

import audio.PeerConnectionController;

import com.dalviza.cstreamingsdk.api.CStreamingError;
import com.dalviza.cstreamingsdk.api.CStreamingListener;
import com.dalviza.cstreamingsdk.api.CStreamingStateObserver;
import com.dalviza.cstreamingsdk.api.StatInfoObserver;
import com.dalviza.cstreamingsdk.signaling.message.AnswerNotify;
import com.dalviza.cstreamingsdk.signaling.message.Candidate;
import com.dalviza.cstreamingsdk.signaling.message.CandidateNotify;
import com.dalviza.cstreamingsdk.signaling.message.CandidateRemoveNotify;
import com.dalviza.cstreamingsdk.signaling.message.GetRoomInfoResponse;
import com.dalviza.cstreamingsdk.signaling.message.HeartbeatResponse;
import com.dalviza.cstreamingsdk.signaling.message.IceReconcileResponse;
import com.dalviza.cstreamingsdk.signaling.message.JoinRoomResponse;
import com.dalviza.cstreamingsdk.signaling.message.LeaveRoomNotify;
import com.dalviza.cstreamingsdk.signaling.message.ListenClipboardResponse;
import com.dalviza.cstreamingsdk.signaling.message.NetworkInfo;
import com.dalviza.cstreamingsdk.signaling.message.NetworkInfoNotify;
import com.dalviza.cstreamingsdk.signaling.message.OfferNotify;
import com.dalviza.cstreamingsdk.signaling.message.Peer;
import com.dalviza.cstreamingsdk.signaling.message.PeerJoinNotify;
import com.dalviza.cstreamingsdk.signaling.message.PeerLeaveNotify;
import com.dalviza.cstreamingsdk.signaling.message.RotateDeviceResponse;
import com.dalviza.cstreamingsdk.signaling.message.ScreenRotationNotify;
import com.dalviza.cstreamingsdk.signaling.message.ScreenShotResponse;
import com.dalviza.cstreamingsdk.signaling.message.SendTransparentMsgResponse;
import com.dalviza.cstreamingsdk.signaling.message.SetnoOperationTimeResponse;
import com.dalviza.cstreamingsdk.signaling.message.ShakeResponse;
import com.dalviza.cstreamingsdk.signaling.message.SignalingErrorNotify;
import com.dalviza.cstreamingsdk.signaling.message.SwitchImageQualityResponse;
import com.dalviza.cstreamingsdk.signaling.message.SwitchInputMethodResponse;
import com.dalviza.cstreamingsdk.signaling.message.SwitchLineResponse;
import com.dalviza.cstreamingsdk.signaling.message.TermCameraCloseNotify;
import com.dalviza.cstreamingsdk.signaling.message.TermCameraOpenNotify;
import com.dalviza.cstreamingsdk.signaling.message.TermMicCloseNotify;
import com.dalviza.cstreamingsdk.signaling.message.TermMicOpenNotify;
import com.dalviza.cstreamingsdk.signaling.message.TransparentMsgNotify;
import com.dalviza.cstreamingsdk.signaling.message.UserInteractionCheck;
import com.google.gson.Gson;

import app.streaming.CStreamingClientImpl;
import app.streaming.CameraEventsObserver;
import app.streaming.IceState;
import app.streaming.RoomState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Most cases cast the target to CStreamingClientImpl, so those messages only work when the target
 * passed in is that class; a different SignalingEventTarget would fail with ClassCastException
 * there.
 */
public final class SignalingMessageHandler {
  public final SignalingEventTarget target;
  /**
   * One Gson instance serves every message; it is used only for the typed decode, while the ID
   * itself is read with org.json.
   */
  public final Gson gson = new Gson();
  public final Handler handler;
  public SignalingMessageHandler(SignalingEventTarget target, Handler handler){
    this.target = target;
    this.handler = handler;
  }

  /**
   * Can be called from any thread: off the handler's looper the same string is posted back to this
   * method and the call returns at once, so messages are handled later, in the order they were
   * posted.
   */
  public void dispatchMessage(String message) {
    if(!handler.getLooper().isCurrentThread()){
      handler.post(()-> SignalingMessageHandler.this.dispatchMessage(message));
      return;
    }
    // A message that is not a JSON object or has no integer messageID makes getInt throw; the
    // JSONException is rethrown as an unchecked RuntimeException on the handler thread and no case
    // runs.
    int messageType = 0;
    try {
      messageType = new JSONObject(message).getInt("messageID");
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

    // Several cases decode into a class whose result is discarded and only log the message or
    // ignore it.
    switch (messageType) {
      case 1002: {
        JoinRoomResponse response = gson.fromJson(message, JoinRoomResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The checks run in a fixed order: a room already left ends handling first, then a failed
        // result leads to a rejoin, and only then is the other peer examined.
        int roomState = client.roomState;
        // Room state 2 means the room has been left.
        if (roomState == 2) {
          Log.d("CStreamingClient", "The room state is leaved! roomState:".concat(RoomState.nameOf(roomState)));
          CStreamingStateObserver observer = client.stateObserver;
          if (observer != null) {
            observer.onError(CStreamingError.CSE_ROOM_HAS_BEEN_LEAVED.errno(), "The room state is leaved!");
          }
          break;
        }
        // Any result other than the exact string "success" counts as a failure: the observer, if
        // set, is told the join will be retried, and rejoinRoom is called.
        if (!response.getResult().equals("success")) {
          CStreamingStateObserver observer = client.stateObserver;
          if (observer != null) {
            observer.onError(CStreamingError.CSE_JOIN_ROOM_FALED_WILL_TRY_AGAIN.errno(),
                "Joion room failed and we will try again!");
          }
          client.rejoinRoom();
          break;
        }
        // Assigns remotePeerId before the test, so it is stored even when the branch is not
        // taken. A call starts only when the ICE state is 1, moving it to 2.
        if ((client.remotePeerId = response.getAnotherPeerID()) != null && client.iceState == 1) {
          client.iceState = 2;
          client.startCall();
          break;
        }
        // Reached when the response names no other peer, or names one while the ICE state is not
        // 1; both are reported to the observer as CSE_INVALID_PARAM.
        CStreamingStateObserver observer = client.stateObserver;
        if (observer != null) {
          observer.onError(CStreamingError.CSE_INVALID_PARAM.errno(), "Joion room failed with invalid param!");
        }
        break;
      }
      case 1003: {
        // The offer is decoded and then discarded; only a warning is logged and no session state
        // changes.
        gson.fromJson(message, OfferNotify.class);
        Log.w("CStreamingClient", "We should not recv offer.");
        break;
      }
      case 1004: {
        AnswerNotify notify = gson.fromJson(message, AnswerNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The answer SDP becomes the remote description only while a peer connection exists; with
        // no rtcSession the answer is dropped.
        if (client.rtcSession != null) {
          SessionDescription description = new SessionDescription(SessionDescription.Type.ANSWER,
              notify.getSdp());
          client.rtcSession.setRemoteDescription(description);
        }
        break;
      }
      case 1005: {
        CandidateNotify notify = gson.fromJson(message, CandidateNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The candidate is converted before the rtcSession check, so the conversion runs even when
        // the candidate is then dropped.
        IceCandidate candidate = notify.getCandidate().toIceCandidate();
        PeerConnectionController controller = client.rtcSession;
        if (controller != null) {
          controller.addIceCandidate(candidate);
        }
        break;
      }
      case 1007: {
        // Peer join handling is left entirely to the client.
        PeerJoinNotify notify = gson.fromJson(message, PeerJoinNotify.class);
        ((CStreamingClientImpl) target).onPeerJoinNotify(notify);
        break;
      }
      case 1009: {
        CandidateRemoveNotify notify = gson.fromJson(message, CandidateRemoveNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        List<Candidate> candidates = notify.getCandidate();
        // A null list or a missing session does nothing. Otherwise an array sized to the list is
        // filled in list order, so three candidates take indices 0, 1 and 2, and all are passed in
        // one asynchronous removal call.
        if (client.rtcSession != null && candidates != null) {
          IceCandidate[] iceCandidates = new IceCandidate[candidates.size()];
          int index = 0;
          for (Candidate candidate : candidates) {
            iceCandidates[index] = candidate.toIceCandidate();
            index++;
          }
          client.rtcSession.removeRemoteIceCandidatesAsync(iceCandidates);
        }
        break;
      }
      case 1013: {
        // The leave notice's content is not read; any 1013 makes the client close its peer
        // connection.
        gson.fromJson(message, PeerLeaveNotify.class);
        ((CStreamingClientImpl) target).onPeerConnectionClosed();
        break;
      }
      case 1014: {
        LeaveRoomNotify notify = gson.fromJson(message, LeaveRoomNotify.class);
        ((CStreamingClientImpl) target).onLeaveRoomNotify(notify);
        break;
      }
      case 1020: {
        // The arrival of this response was already counted as a sign of life in
        // SignalingChannel.onWebSocketMessage; this case only reports network figures.
        HeartbeatResponse response = gson.fromJson(message, HeartbeatResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // A heartbeat response that did not succeed is ignored.
        if (!response.getResult().equals("success")) {
          break;
        }
        NetworkInfo networkInfo = response.getNetworkInfo();
        // A successful response with no network info reports nothing; otherwise the RTT is cast to
        // int and goes with the loss value to each registered StatInfoObserver.
        if (networkInfo != null) {
          for (StatInfoObserver observer : client.statInfoObservers) {
            observer.onNetworkInfo((int) networkInfo.getRtt(), networkInfo.getLost());
          }
        }
        break;
      }
      case 1021: {
        // Screen rotation notices are decoded and otherwise ignored.
        gson.fromJson(message, ScreenRotationNotify.class);
        break;
      }
      case 1023: {
        NetworkInfoNotify notify = gson.fromJson(message, NetworkInfoNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // Unlike 1020, a network info notice has no result check and always reaches every
        // StatInfoObserver.
        for (StatInfoObserver observer : client.statInfoObservers) {
          observer.onNetworkInfo((int) notify.getRtt(), notify.getLost());
        }
        break;
      }
      case 1026: {
        GetRoomInfoResponse response = gson.fromJson(message, GetRoomInfoResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // A failed room info query causes a rejoin instead of updating the peer.
        if (!response.getResult().equals("success")) {
          client.rejoinRoom();
          break;
        }
        List<Peer> peers = response.getPeers();
        if (peers != null && !peers.isEmpty()) {
          // Only the first peer is used; an empty or null list keeps the earlier remotePeerId.
          client.remotePeerId = peers.get(0).getPeerID();
        }
        // handleNewLine runs only in ICE state 5; in any other state the room info only updates
        // remotePeerId.
        if (client.iceState == 5) {
          client.handleNewLine();
        }
        break;
      }
      case 1028: {
        IceReconcileResponse response = gson.fromJson(message, IceReconcileResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The call starts only when the reconcile succeeded and the ICE state is 3, moving it to 2
        // as in the join case; the 1512 case is what moves state 4 to 3 and requests this
        // reconcile.
        if (response.getResult().equals("success") && client.iceState == 3) {
          client.iceState = 2;
          client.startCall();
        }
        break;
      }
      case 1029: {
        UserInteractionCheck check = gson.fromJson(message, UserInteractionCheck.class);
        CStreamingListener listener = ((CStreamingClientImpl) target).listener;
        if (listener != null) {
          // The interval from the check is passed unchanged to the listener's no-operation
          // callback.
          listener.onNoOperNotify(check.getInterval());
        }
        break;
      }
      case 1033: {
        SignalingErrorNotify notify = gson.fromJson(message, SignalingErrorNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // A server error notice closes the signaling channel first; close only marks it closed and
        // queues the disconnect and the looper quit on SignalingChannel's own handler, so those
        // steps finish later.
        SignalingChannel channel = client.signalingChannel;
        if (channel != null) {
          channel.close();
        }
        CStreamingStateObserver observer = client.stateObserver;
        if (observer != null) {
          // The server's code and message are passed to the observer unchanged, not mapped to a
          // CStreamingError.
          observer.onError(notify.getCode(), notify.getMessage());
        }
        break;
      }
      case 1035: {
        TermCameraOpenNotify notify = gson.fromJson(message, TermCameraOpenNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // Without camera permission (cameraCapture false) the request is only logged and no
        // CameraEventsObserver is made.
        if (!client.cameraCapture) {
          Log.w("CStreamingClient", "The user has not granted permission to access the camera.");
          break;
        }
        CameraEventsObserver cameraEvents = new CameraEventsObserver(client);
        // Like the answer and candidate cases, the notice is dropped while there is no peer
        // connection.
        if (client.rtcSession != null) {
          // Width, height, frame rate and camera ID come straight from the notice.
          client.rtcSession.startCaptureAsync(notify.getWidth(), notify.getHeight(), notify.getFrameRate(),
              cameraEvents, notify.getCameraId());
        }
        break;
      }
      case 1037: {
        gson.fromJson(message, TermCameraCloseNotify.class);
        // Closing the camera removes the video track asynchronously, with no cameraCapture check,
        // unlike the open case.
        PeerConnectionController controller = ((CStreamingClientImpl) target).rtcSession;
        if (controller != null) {
          controller.removeVideoTrackAsync();
        }
        break;
      }
      case 1039: {
        gson.fromJson(message, TermMicOpenNotify.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // Opening the mic needs both micCapture and a peer connection; if either is missing the
        // notice is dropped without a log.
        if (client.micCapture && client.rtcSession != null) {
          client.rtcSession.addLocalAudioTrackAsync();
        }
        break;
      }
      case 1041: {
        gson.fromJson(message, TermMicCloseNotify.class);
        PeerConnectionController controller = ((CStreamingClientImpl) target).rtcSession;
        // Closing the mic needs only a peer connection.
        if (controller != null) {
          controller.removeAudioTrackAsync();
        }
        break;
      }
      case 1046: {
        // The clipboard, no-operation-time, shake, image quality and rotate responses are decoded
        // and only logged.
        gson.fromJson(message, ListenClipboardResponse.class);
        Log.d("CStreamingClient", "handleListenClipboardResponse");
        break;
      }
      case 1048: {
        gson.fromJson(message, SetnoOperationTimeResponse.class);
        Log.d("CStreamingClient", "handleSetNoOperTimeResponse");
        break;
      }
      case 1504: {
        ScreenShotResponse response = gson.fromJson(message, ScreenShotResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The screenshot path reaches the listener only on success; a failure is not reported to
        // it.
        if (response.getResult().equals("success")) {
          String imagePath = response.getImagePath();
          CStreamingListener listener = client.listener;
          if (listener != null) {
            listener.onScreenshot(imagePath);
          }
        }
        break;
      }
      case 1508: {
        gson.fromJson(message, ShakeResponse.class);
        Log.d("CStreamingClient", "handleShakeResponse");
        break;
      }
      case 1510: {
        SwitchInputMethodResponse response = gson.fromJson(message, SwitchInputMethodResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        // The input method result is reported in both outcomes, with success true only for
        // "success".
        boolean success = response.getResult().equals("success");
        CStreamingListener listener = client.listener;
        if (listener != null) {
          listener.onInputMethodType(response.getInputMethodType(), success);
        }
        break;
      }
      case 1512: {
        gson.fromJson(message, SwitchLineResponse.class);
        CStreamingClientImpl client = (CStreamingClientImpl) target;
        Log.d("CStreamingClient", "handleSwitchLineResponse icestate:".concat(IceState.nameOf(client.iceState)));
        // Only ICE state 4 reacts to a switch-line response: it moves to 3 and calls reconcileIce,
        // whose 1028 response later moves 3 to 2 and starts the call; other states just log.
        if (client.iceState == 4) {
          client.iceState = 3;
          client.reconcileIce();
        }
        break;
      }
      case 1514: {
        gson.fromJson(message, SwitchImageQualityResponse.class);
        Log.d("CStreamingClient", "handleSwitchImageQualityResponse");
        break;
      }
      case 1518: {
        gson.fromJson(message, RotateDeviceResponse.class);
        Log.d("CStreamingClient", "handleRotateDeviceResponse");
        break;
      }
      case 1526: {
        SendTransparentMsgResponse response = gson.fromJson(message, SendTransparentMsgResponse.class);
        CStreamingListener listener = ((CStreamingClientImpl) target).listener;
        if (listener != null) {
          // The raw result string is forwarded as is, not compared with "success".
          listener.onSendTransparentMessage(response.getResult());
        }
        break;
      }
      case 1527: {
        TransparentMsgNotify notify = gson.fromJson(message, TransparentMsgNotify.class);
        CStreamingListener listener = ((CStreamingClientImpl) target).listener;
        if (listener != null) {
          // The text and package name of the transparent message are passed straight to the
          // listener.
          listener.onTransparentMessageNotify(notify.getText(), notify.getPackageName());
        }
        break;
      }
      // IDs with no case are dropped without a log, after the ID has been parsed.
      default:
        break;
    }
  }
}
