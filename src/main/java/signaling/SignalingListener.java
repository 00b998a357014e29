package signaling;

/**
 * Receives what arrives on a WsChannel, on the channel's handler thread.
 */
public interface SignalingListener {
  /**
   * One call for each message, passed on as text.
   */
  void onWebSocketMessage(String message);
}
