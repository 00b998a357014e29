/*
 * Announces that a peer has joined, carrying its ID and the UserConfig and MediaConfig types that
 * the join request and response also use.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import com.dalviza.cstreamingsdk.api.MediaConfig;
import com.dalviza.cstreamingsdk.api.UserConfig;

public class PeerJoinNotify extends SignalingMessage {

    /**
     * Null until set; both configs are stored as passed, not copied.
     */
    private String peerID;
    private UserConfig userConfig;
    private MediaConfig mediaConfig;

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public String getPeerID() {
        return peerID;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setPeerID(String peerID) {
        this.peerID = peerID;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }
}
