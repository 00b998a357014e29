package audio;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class OfferSdpObserver implements SdpObserver {
    public final PeerConnectionController client;

    public OfferSdpObserver(PeerConnectionController peerConnectionController) {
        this.client = peerConnectionController;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription){
        // A created offer is not applied as it is; it first goes through
        // setLocalDescriptionWithPreferredCodec.
        client.setLocalDescriptionWithPreferredCodec(sessionDescription);
    }
    @Override public void onCreateFailure(String error){ client.reportError("create Offer SDP error: " + error); }
    @Override public void onSetSuccess() {}
    /**
     * This observer reports only creation failures; its set callbacks do nothing.
     */
    @Override public void onSetFailure(String error){}

}
