/*
 * Heartbeat sent for one peer, which may carry its network figures in a NetworkInfo object.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class HeartbeatRequest extends SignalingMessage {
    /**
     * Null when no figures are attached.
     */
    private NetworkInfo networkInfo;
    private String peerID;

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getPeerID() {
        return peerID;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }
}
