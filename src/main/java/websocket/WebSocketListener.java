package websocket;

/**
 * Events of a WebSocketClient, called on OkHttp's threads. Subclasses override what they need.
 */
public class WebSocketListener {
    /**
     * Every event does nothing here, so a subclass hears only the events it overrides.
     */
    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    /**
     * Also called when the connection fails or is lost, with code 1006.
     */
    public void onClose(int code, String reason) {
    }
}
