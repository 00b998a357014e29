/*
 * Request to join a room, bundling the peer ID, the media and user configuration, build details
 * and the app to start.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import com.dalviza.cstreamingsdk.api.MediaConfig;
import com.dalviza.cstreamingsdk.api.UserConfig;
import com.google.gson.annotations.SerializedName;

public class JoinRoomRequest extends SignalingMessage {
    /**
     * Gson reads and writes this field under the JSON name startApp rather than appInfo, so
     * renaming the Java field does not change the wire format. The other fields keep their Java
     * names in the JSON.
     */
    @SerializedName("startApp")
    private AppInfo appInfo;
    private String peerID;
    private MediaConfig mediaConfig;
    private UserConfig userConfig;
    private Build build;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Build getBuild() {
        return build;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public String getPeerID() {
        return peerID;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setBuild(Build build) {
        this.build = build;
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
