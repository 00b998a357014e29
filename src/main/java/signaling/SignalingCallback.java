package signaling;

/**
 * The receiver of a SignalingChannel's events. The channel calls them on CStreamingClientImpl, the
 * only implementation.
 */
public interface SignalingCallback {
}
