package signaling;

/**
 * What SignalingMessageHandler applies the server's messages to: CStreamingClientImpl, the only
 * implementation.
 */
public interface SignalingEventTarget {
}
