package com.beltetec.cloud.data.model;

/**
 * Reply to a join request, {"joinRoom": {"base64Str": ...}}: base64Str is the player's token.
 */
public class JoinRoomInfo {
    private JoinRoom joinRoom;

    /**
     * Null when the reply has no joinRoom key; check before reading base64Str.
     */
    public JoinRoom getJoinRoom() {
        return joinRoom;
    }

    public static class JoinRoom {
        private String base64Str;

        public String getBase64Str() {
            return base64Str;
        }
    }
}
