package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.JoinRoomInfo;

/**
 * The outcome of a join request: the player's token, or an error text.
 */
public class PlayResult {
    private String error;
    private JoinRoomInfo success;

    /**
     * The token sits at getSuccess().getJoinRoom().getBase64Str(), and joinRoom itself may be
     * null.
     */
    public PlayResult(JoinRoomInfo success) {
        this.success = success;
    }

    public PlayResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public JoinRoomInfo getSuccess() {
        return success;
    }
}
