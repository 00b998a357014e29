/*
 * Asks for clipboard listening on behalf of a peer.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class ListenClipboardRequest extends SignalingMessage {
    /**
     * An int flag rather than a boolean. It is 0 until set, and this class defines no values for
     * it.
     */
    private int listen;
    private String peerID;

    public int getListen() {
        return listen;
    }

    public String getPeerID() {
        return peerID;
    }

    public void setListen(int listen) {
        this.listen = listen;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
