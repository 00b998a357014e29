package websocket.error;

/**
 * A WebSocket connection that could not be started.
 */
public class WebSocketException extends Exception {
    /**
     * connect throws this with the message of the rejected URL's IllegalArgumentException.
     */
    public WebSocketException(String message) {
        super(message);
    }
}
