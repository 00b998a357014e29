package app.streaming;

/**
 * Names of CStreamingClientImpl.roomState for the log.
 */
public final class RoomState {
    private static final String[] NAMES = {"INITIAL", "LEFT", "JOINED"};

    public static String nameOf(int state) {
        // States are 1-based: 3 gives "JOINED", and 0 or 4 print as the bare number.
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : String.valueOf(state);
    }
}
