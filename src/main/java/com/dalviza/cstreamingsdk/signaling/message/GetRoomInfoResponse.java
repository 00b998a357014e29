/*
 * Reply to a room-info query, carrying the peer's own ID, a result string and the peers in the
 * room, each with an ID and a role.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import java.util.List;

public class GetRoomInfoResponse extends SignalingMessage {
    private String peerID;
    /**
     * Null until set; the list is kept as passed rather than copied.
     */
    private List<Peer> peers;
    private String result;

    public String getPeerID() {
        return peerID;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setPeers(List<Peer> peers) {
        this.peers = peers;
    }
}
