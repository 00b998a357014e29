package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The other peer left the room.
 */
public class PeerLeaveNotify extends SignalingMessage {
}
