package websocket;

import android.util.Log;

import websocket.error.WebSocketException;

/**
 * Connects a client again to its URI, with its listener, on a thread of its own.
 */
public class WebSocketReconnectTask extends Thread {
    private final WebSocketClient client;

    public WebSocketReconnectTask(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Set before connecting and never cleared here. Failures after the connection starts reach
        // listener.onClose, not this catch.
        client.reconnecting = true;
        try {
            client.connect(client.uri, client.listener);
        } catch (WebSocketException e) {
            Log.e("WebSocketClient", "Reconnect failed: " + e.getMessage());
        }
    }
}
