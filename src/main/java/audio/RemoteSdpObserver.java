/*
 * Flushes the ICE candidates held in controller.pendingCandidates once the remote description has
 * been applied, adding each one to controller.peerConnection. A failure to set the remote
 * description is reported with a prefix.
 */
package audio;

import android.util.Log;

import org.webrtc.IceCandidate;

public final class RemoteSdpObserver extends NoOpSdpObserver {
    public final PeerConnectionController controller;

    public RemoteSdpObserver(PeerConnectionController peerConnectionController) {
        this.controller = peerConnectionController;
    }

    @Override
    public void onSetSuccess() {
        Log.d("CPC", "Remote SDP set succesfully");
        if (controller.pendingCandidates != null) {
            Log.d("CPC", "Add " + controller.pendingCandidates.size() + " remote candidates");
            for (IceCandidate c : controller.pendingCandidates) {
                controller.peerConnection.addIceCandidate(c);
            }
            // With the list set to null, a second onSetSuccess adds nothing, because the null
            // check above skips the loop.
            controller.pendingCandidates = null;
        }

    }

    @Override public void onSetFailure(String error){ controller.reportError("set Remote SDP error: " + error); }
}
