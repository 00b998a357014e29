/*
 * Signaling and ICE connection states, which carry no codes. The ICE values include an error state
 * and two that ask the caller to rejoin or to leave the room.
 */
package com.dalviza.cstreamingsdk.api;

public enum CStreamingState {
    C_STREAMING_STATE_SIGNALING_CONNECTED,
    C_STREAMING_STATE_SIGNALING_DISCONNECTED,
    C_STREAMING_STATE_ICE_CONNECTED,
    C_STREAMING_STATE_ICE_DISCONNECTED,
    C_STREAMING_STATE_ICE_ERROR,
    C_STREAMING_STATE_ICE_NEED_REJOIN,
    C_STREAMING_STATE_ICE_NEED_LEAVE_ROOM
}
