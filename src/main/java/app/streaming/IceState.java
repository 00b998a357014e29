package app.streaming;

/**
 * Names of CStreamingClientImpl.iceState for the log.
 */
public final class IceState {
    private static final String[] NAMES = {"INITIAL", "CONNECTING", "RECONCILING", "CONNECTED", "DISCONNECTED"};

    public static String nameOf(int state) {
        // States are 1-based: 1 gives "INITIAL", 5 gives "DISCONNECTED", and 0 or 6 print as the
        // bare number.
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : String.valueOf(state);
    }
}
