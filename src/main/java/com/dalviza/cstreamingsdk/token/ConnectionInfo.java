/*
 * Mutable holder for a streaming session's connection details: a container id, ICE server strings,
 * peer and room ids, and the signaling services to reach. EncryptToken pairs it with a
 * MediaConfig. It has only plain getters and setters, plus a toString for logging.
 */
package com.dalviza.cstreamingsdk.token;

import java.util.List;

public class ConnectionInfo {
    private String containerId;
    private List<String> iceServers;
    private String peerID;
    private String roomID;
    private List<SignalingService> signalingServices;

    public String getContainerId() {
        return containerId;
    }

    public List<String> getIceServers() {
        return iceServers;
    }

    public String getPeerID() {
        return peerID;
    }

    public String getRoomID() {
        return roomID;
    }

    public List<SignalingService> getSignalingServices() {
        return signalingServices;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setIceServers(List<String> iceServers) {
        this.iceServers = iceServers;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSignalingServices(List<SignalingService> signalingServices) {
        this.signalingServices = signalingServices;
    }

    public String toString() {
        // Requires both lists to be non-null; containerId is not part of the text.
        return "{iceServers:[" + iceServers.toString() + "],roomID:" + roomID + ", peerID:" + peerID + ",signalingServices:" + signalingServices.toString() + "}";
    }
}
