/*
 * Builds a new CStreamingClientImpl from the given Android context on each call.
 */
package com.dalviza.cstreamingsdk.api;

import app.streaming.CStreamingClientImpl;

import android.content.Context;

public class CStreamingClientFactory {
    public static CStreamingClient create(Context context) {
        return new CStreamingClientImpl(context);
    }
}
