package com.dalviza.cstreamingsdk.api;

/**
 * Events of the cloud phone, called on the main thread except onClipboardChanged, which comes on
 * the data channel's thread.
 */
public interface CStreamingListener {
    /**
     * Comes on the data channel's thread, so post to the main thread before touching views.
     */
    void onClipboardChanged(String text);

    /**
     * interval: how long the user has not operated the phone, in seconds.
     */
    void onNoOperNotify(long interval);

    /**
     * url: where the screenshot can be downloaded.
     */
    void onScreenshot(String url);

    void onInputMethodType(int type, boolean success);

    void onSendTransparentMessage(String result);

    void onTransparentMessageNotify(String text, String packageName);
}
