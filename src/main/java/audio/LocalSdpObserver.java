package audio;

import android.util.Log;

import app.streaming.CStreamingClientImpl;

public final class LocalSdpObserver extends NoOpSdpObserver {
    public final PeerConnectionController client;

    public LocalSdpObserver(PeerConnectionController peerConnectionController) {
        this.client = peerConnectionController;
    }

    @Override
    public void onSetSuccess() {
        // The offer is sent only after the local description has been applied, so a description
        // that failed locally is never sent.
        Log.d("CPC", "Local SDP set succesfully");
        ((CStreamingClientImpl) client.eventSink).sendOffer(client.localDescription);
    }

    @Override public void onSetFailure(String error){ client.reportError("set Local SDP error: " + error); }

}
