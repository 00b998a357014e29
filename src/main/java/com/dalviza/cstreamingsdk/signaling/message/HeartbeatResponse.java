/*
 * Reply to a heartbeat, with the same peerID and NetworkInfo fields as HeartbeatRequest plus a
 * result string.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class HeartbeatResponse extends SignalingMessage {
    private NetworkInfo networkInfo;
    private String peerID;
    /**
     * A free-form string; this class defines no result values.
     */
    private String result;

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getPeerID() {
        return peerID;
    }

    public String getResult() {
        return result;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
