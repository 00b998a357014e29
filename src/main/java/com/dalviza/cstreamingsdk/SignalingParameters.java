/*
 * Holds the parameters of one signaling session. The constructor sets the ICE servers, room id,
 * peer id and WebSocket URL, while the container id and the app to start stay null until their
 * setters run. Every field is public and can also be reached through a plain getter and setter,
 * and none of these check or change the value. toString prints only room, peer and URL.
 */
package com.dalviza.cstreamingsdk;

import com.dalviza.cstreamingsdk.signaling.message.AppInfo;

import java.util.List;

import org.webrtc.PeerConnection;

public class SignalingParameters {
    public String peerId;
    public List<PeerConnection.IceServer> iceServers;
    public String roomId;
    public String wssUrl;
    /**
     * Along with wantStartApp below, it stays null after construction until its setter runs.
     */
    public String containerId;
    public AppInfo wantStartApp;

    public SignalingParameters(
            List<PeerConnection.IceServer> iceServers, String roomId,
            String peerId,String wssUrl) {
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up here.
        this.iceServers = iceServers;
        this.roomId = roomId;
        this.peerId = peerId;
        this.wssUrl = wssUrl;
    }

    public String getContainerId() {
        return containerId;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }

    public String getPeerID() {
        return peerId;
    }

    public  String getRoomID() {
        return roomId;
    }

    public  AppInfo getWantStartApp() {
        return wantStartApp;
    }

    public  String getWssUrl() {
        return wssUrl;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setIceServers(List<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    public void setPeerID(String peerId) {
        this.peerId = peerId;
    }

    public  void setRoomID(String roomId) {
        this.roomId = roomId;
    }

    public  void setWantStartApp(AppInfo wantStartApp) {
        this.wantStartApp = wantStartApp;
    }

    public  void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }

    /**
     * Leaves out the ICE servers, the container id and wantStartApp, so two objects that differ
     * only in those print the same.
     */
    @Override
    public String toString() {
        String ret = "{roomID:"+this.roomId+", peerID:"+this.peerId+", wssUrl:"+this.wssUrl;
        return ret+"}";
    }


}
