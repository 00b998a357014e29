package signaling;

/**
 * Names of WsChannel.state for the log.
 */
public final class WsChannelState {
  private static final String[] NAMES = {"CLOSED", "OPEN", "RECONNECTING", "CONNECTING", "WAITING_TO_RECONNECT"};

  public static String describe(int state) {
    // Example: state 2 gives NAMES[1], "OPEN"; 0 or 6 prints as the number itself.
    return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : String.valueOf(state);
  }
}
