/*
 * One signaling endpoint, made of an id and a WebSocket URL, listed in ConnectionInfo's
 * signalingServices.
 */
package com.dalviza.cstreamingsdk.token;

public class SignalingService {
    private String id;
    private String wssUrl;

    public String getId() {
        return id;
    }

    public String getWssUrl() {
        return wssUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }

    public String toString() {
        return "{id:" + id + ", wssUrl:" + wssUrl + "}";
    }
}
