package com.dalviza.cstreamingsdk.api;

/**
 * Network figures the signaling server reports.
 */
public interface StatInfoObserver {
    void onNetworkInfo(int rtt, double lossRate);
}
