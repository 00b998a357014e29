package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The cloud phone stops using this device's microphone.
 */
public class TermMicCloseNotify extends SignalingMessage {
}
