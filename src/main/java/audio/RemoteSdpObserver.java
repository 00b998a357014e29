package audio;

import android.util.Log;

import org.webrtc.IceCandidate;

public final class RemoteSdpObserver extends NoOpSdpObserver {
    public final PeerConnectionController client;

    public RemoteSdpObserver(PeerConnectionController peerConnectionController) {
        this.client = peerConnectionController;
    }

    @Override
    public void onSetSuccess() {
        Log.d("CPC", "Remote SDP set succesfully");
        // Candidates that arrived before the remote description are buffered and applied once it
        // is set. Clearing the list stops a second success from applying them again.
        if (client.pendingCandidates != null) {
            Log.d("CPC", "Add " + client.pendingCandidates.size() + " remote candidates");
            for (IceCandidate c : client.pendingCandidates) {
                client.peerConnection.addIceCandidate(c);
            }
            client.pendingCandidates = null;
        }

    }

    @Override public void onSetFailure(String error){ client.reportError("set Remote SDP error: " + error); }
}
