/*
 * Reacts to the local session description being applied. On success it passes
 * controller.localDescription to the client's sendOffer, so the offer goes out only after
 * setLocalDescription succeeds; on failure it reports a prefixed error.
 */
package audio;

import android.util.Log;

import app.streaming.CStreamingClientImpl;

public final class LocalSdpObserver extends NoOpSdpObserver {
    public final PeerConnectionController controller;

    public LocalSdpObserver(PeerConnectionController peerConnectionController) {
        this.controller = peerConnectionController;
    }

    @Override
    public void onSetSuccess() {
        Log.d("CPC", "Local SDP set succesfully");
        ((CStreamingClientImpl) controller.eventSink).sendOffer(controller.localDescription);
    }

    @Override public void onSetFailure(String error){ controller.reportError("set Local SDP error: " + error); }

}
