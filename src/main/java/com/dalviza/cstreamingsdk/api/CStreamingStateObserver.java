package com.dalviza.cstreamingsdk.api;

/**
 * Connection states and errors of a client, called on the main thread.
 */
public interface CStreamingStateObserver {
    void onState(CStreamingState state);

    void onError(int code, String message);
}
