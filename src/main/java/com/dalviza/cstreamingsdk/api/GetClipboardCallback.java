package com.dalviza.cstreamingsdk.api;

/**
 * Receives the cloud phone's clipboard text asked for with getClipboard.
 */
public interface GetClipboardCallback {
    void onClipboardContent(String text);
}
