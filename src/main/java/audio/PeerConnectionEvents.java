package audio;

/**
 * The receiver of a PeerConnectionController's events. The controller and its observers call them
 * on CStreamingClientImpl, the only implementation.
 */
public interface PeerConnectionEvents {
}
