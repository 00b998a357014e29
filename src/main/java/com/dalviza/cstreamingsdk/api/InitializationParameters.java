/*
 * Collects the settings passed to join: the room and token, the WebSocket connect timeout, the
 * heartbeat interval and timeout in milliseconds, the user and media configs, an earpiece flag and
 * a port range. The no-arg constructor leaves every field at its Java default, which is 0 for
 * ints, false for the flag and null for references. So any value the client needs must be set
 * first. The getters and setters only read and write the public fields.
 */
package com.dalviza.cstreamingsdk.api;

public class InitializationParameters {
    public String roomId;
    public int wssConnectionTimeoutMs;
    public int heartbeatIntervalMs;
    public int heartbeatTimeoutMs;
    /**
     * Null unless set, and nothing in this class falls back to a default UserConfig or
     * MediaConfig.
     */
    public UserConfig userConfig;
    public MediaConfig mediaConfig;
    public String token;
    public boolean useEarPiece;
    /**
     * minPort and maxPort are stored as given, and nothing here keeps minPort at or below maxPort.
     */
    public int minPort;
    public int maxPort;

    public InitializationParameters() {
    }


    public int getHeartbeatIntervalMs() {
        return this.heartbeatIntervalMs;
    }

    public int getHeartbeatTimeoutMs() {
        return this.heartbeatTimeoutMs;
    }

    public int getMaxPort() {
        return this.maxPort;
    }

    public MediaConfig getMediaConfig() {
        return this.mediaConfig;
    }

    public int getMinPort() {
        return this.minPort;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getToken() {
        return this.token;
    }

    public UserConfig getUserConfig() {
        return this.userConfig;
    }

    /**
     * This getter and setWssConnectionTemoutMs read and write the field wssConnectionTimeoutMs
     * even though their names differ.
     */
    public int getWssConnectionTemoutMs() {
        return this.wssConnectionTimeoutMs;
    }

    public boolean isUseEarPiece() {
        return this.useEarPiece;
    }

    public void setHeartbeatIntervalMs(int heartbeatIntervalMs) {
        this.heartbeatIntervalMs = heartbeatIntervalMs;
    }

    public void setHeartbeatTimeoutMs(int heartbeatTimeoutMs) {
        this.heartbeatTimeoutMs = heartbeatTimeoutMs;
    }

    public void setMaxPort(int maxPort) {
        this.maxPort = maxPort;
    }

    public void setMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setMinPort(int minPort) {
        this.minPort = minPort;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUseEarPiece(boolean useEarPiece) {
        this.useEarPiece = useEarPiece;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public void setWssConnectionTemoutMs(int wssConnectionTemoutMs) {
        this.wssConnectionTimeoutMs = wssConnectionTemoutMs;
    }
}
