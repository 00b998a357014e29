/*
 * Receives the result of creating an SDP offer. A created description goes to
 * controller.setLocalDescriptionWithPreferredCodec, which starts the local-description step, and a
 * creation failure is reported with a prefix. The set callbacks do nothing here.
 */
package audio;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class OfferSdpObserver implements SdpObserver {
    public final PeerConnectionController controller;

    public OfferSdpObserver(PeerConnectionController peerConnectionController) {
        this.controller = peerConnectionController;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription){
        controller.setLocalDescriptionWithPreferredCodec(sessionDescription);
    }
    @Override public void onCreateFailure(String error){ controller.reportError("create Offer SDP error: " + error); }
    @Override public void onSetSuccess() {}
    @Override public void onSetFailure(String error){}

}
