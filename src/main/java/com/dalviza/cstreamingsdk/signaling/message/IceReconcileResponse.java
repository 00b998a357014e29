package com.dalviza.cstreamingsdk.signaling.message;

/**
 * Answers an ICE reconcile request.
 */
public class IceReconcileResponse extends SignalingMessage {
    /**
     * There is no setter, so nothing here assigns result; it reads null until filled.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
