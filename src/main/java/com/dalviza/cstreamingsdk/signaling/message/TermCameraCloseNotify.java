package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The cloud phone stops using this device's camera.
 */
public class TermCameraCloseNotify extends SignalingMessage {
}
