/*
 * Turns PeerConnection events into calls on the controller and its event sink. Connection-state,
 * ICE-state, track and candidate events are moved onto the shared
 * PeerConnectionController.executor before they touch controller state or call the client.
 * Signaling, gathering, stream and data-channel events are only logged. Both state callbacks map
 * CONNECTED and DISCONNECTED to client calls and FAILED to controller.reportError.
 */
package audio;

import android.util.Log;

import app.streaming.CStreamingClientImpl;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

// PeerConnection 事件處理
    public final class PeerConnectionObserver implements PeerConnection.Observer {
        public final PeerConnectionController controller;
        public PeerConnectionObserver(PeerConnectionController peerConnectionController){
            this.controller = peerConnectionController;
        }
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.d("CPC", "SignalingState: " + signalingState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            // The state is captured by the lambda, so the task acts on the value from this
            // callback even if the state changes again before it runs.
            PeerConnectionController.executor.execute(() -> {
                Log.d("CPC", "IceConnectionState: " + iceConnectionState);
                // Other states, such as CHECKING or CLOSED, are logged but trigger nothing.
                if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                    ((CStreamingClientImpl) controller.eventSink).onIceConnected();
                } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    ((CStreamingClientImpl) controller.eventSink).onIceDisconnectedState();
                } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    controller.reportError("ICE connection failed.");
                }
            });
        }

        @Override
        public void onAddTrack (final RtpReceiver receiver, MediaStream[] streams){
            // Any exception in this task, including a track that is not a VideoTrack, is caught
            // and logged.
            PeerConnectionController.executor.execute(() -> {
                        try {
                            Log.d("CPC","onAddTrack kind:"+ receiver.track().kind());
                            // Only video tracks are handled; an audio track is logged by kind and
                            // otherwise left as it is.
                            if(receiver.track().kind().equals("video")) {
                                // A later video track replaces remoteVideoTrack, and every sink in
                                // remoteSinks is attached to the newest track.
                                controller.remoteVideoTrack = (VideoTrack) receiver.track();
                                controller.remoteVideoTrack.setEnabled(true);
                                // Sinks already held in remoteSinks are attached now, so those
                                // added before the track arrived still get frames.
                                for (VideoSink sink:controller.remoteSinks) {
                                    Log.d("CPC","add render");
                                    controller.remoteVideoTrack.addSink(sink);
                                }
                            }
                        }catch(Exception e) {
                            Log.d("CPC", "onAddTrack failed! " , e);
                        }
                    }
            );
        }

        @Override public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d("CPC", "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState){
            PeerConnectionController.executor.execute(() -> handleConnectionState(newState));
        }
        /**
         * CONNECTED and DISCONNECTED go to the client, and FAILED is reported as a DTLS failure;
         * other states, such as CONNECTING or CLOSED, are only logged.
         */
        public void handleConnectionState(PeerConnection.PeerConnectionState newState){
            Log.d("CPC", "PeerConnectionState: " + newState);
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                ((CStreamingClientImpl) controller.eventSink).onConnected();
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                ((CStreamingClientImpl) controller.eventSink).onDisconnected();
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                controller.reportError("DTLS connection failed.");
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.d("CPC", "IceGatheringState: " + iceGatheringState);
        }

        @Override
        public void onIceCandidate(final IceCandidate iceCandidate) {
            // Each locally gathered candidate reaches the client's sendIceCandidate from the
            // executor, not on the thread that delivered the callback.
            PeerConnectionController.executor.execute(() -> {
                ((CStreamingClientImpl) controller.eventSink).sendIceCandidate(iceCandidate);
            });
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            // The array of removed candidates is passed to the client whole.
            PeerConnectionController.executor.execute(() -> {
                ((CStreamingClientImpl) controller.eventSink).sendIceCandidatesRemoved(iceCandidates);
            });
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.d("CPC", "onAddStream");
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.d("CPC", "onRemoveStream");
        }

        @Override
        public void onDataChannel(final DataChannel dc){
                // Channels opened by the remote peer are logged, but no observer is registered on
                // them here.
                Log.d("CPC", "New Data channel " + dc.label());
        }
        /**
         * Renegotiation requests are ignored, so this observer produces no new offer after setup.
         */
        @Override
        public void onRenegotiationNeeded() {

        }
    }
