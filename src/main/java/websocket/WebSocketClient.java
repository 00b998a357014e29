package websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import websocket.error.WebSocketException;

/**
 * A text WebSocket over OkHttp. connect only starts the connection; the listener hears of the
 * open, each text message and the close.
 */
public class WebSocketClient {
    /**
     * A single OkHttpClient for every instance, so all sockets share its connection pool and
     * threads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    public String uri;
    public WebSocketListener listener;
    // Set while a WebSocketReconnectTask reconnects.
    public boolean reconnecting;
    private volatile WebSocket socket;
    private volatile boolean connected;

    public void connect(String url, WebSocketListener listener) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL becomes a checked exception; uri and listener then keep their
            // earlier values.
            throw new WebSocketException(e.getMessage());
        }
        this.uri = url;
        this.listener = listener;
        // Returns at once; the open or failure arrives later on OkHttp's thread.
        socket = HTTP.newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onTextMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answering with the peer's code completes the close handshake, so onClosed
                // follows.
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                listener.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connected = false;
                // Failures are reported with 1006 (abnormal closure); a null message becomes the
                // text "null".
                listener.onClose(1006, String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean sendTextMessage(String message) {
        // socket is null until connect has run.
        return socket.send(message);
    }

    public void disconnect() {
        socket.close(1000, null);
    }
}
