/*
 * One room member as listed in GetRoomInfoResponse: its peer ID and a role string, with no role
 * values fixed here.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class Peer {
    private String peerID;
    private String role;

    public String getPeerID() {
        return peerID;
    }

    public String getRole() {
        return role;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
