/*
 * Pairs a ConnectionInfo with a MediaConfig as one token object with plain accessors.
 */
package com.dalviza.cstreamingsdk.token;

import com.dalviza.cstreamingsdk.api.MediaConfig;

public class EncryptToken {
    private ConnectionInfo connectInfo;
    private MediaConfig mediaInfo;

    public ConnectionInfo getConnectInfo() {
        return connectInfo;
    }

    public MediaConfig getMediaInfo() {
        return mediaInfo;
    }

    public void setConnectInfo(ConnectionInfo connectInfo) {
        this.connectInfo = connectInfo;
    }

    public void setMediaInfo(MediaConfig mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public String toString() {
        // Requires both fields to be non-null, since each one's toString is called.
        return "{connectInfo:" + connectInfo.toString() + ", mediaInfo:" + mediaInfo.toString() + "}";
    }
}
