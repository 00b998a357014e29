/*
 * Reply to a join request, carrying a result string, anotherPeerID, and user and media
 * configuration of the same types that the request sends.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import com.dalviza.cstreamingsdk.api.MediaConfig;
import com.dalviza.cstreamingsdk.api.UserConfig;

public class JoinRoomResponse extends SignalingMessage {
    /**
     * Null until set; this is the only peer ID field in the reply.
     */
    private String anotherPeerID;
    private String result;
    private UserConfig userConfig;
    private MediaConfig mediaConfig;

    public String getAnotherPeerID() {
        return anotherPeerID;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public String getResult() {
        return result;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setAnotherPeerID(String anotherPeerID) {
        this.anotherPeerID = anotherPeerID;
    }

    public void setMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }
}
