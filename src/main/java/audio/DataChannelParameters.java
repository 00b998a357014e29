package audio;

/**
 * Options of the control data channel; a PeerConnectionController given none creates no channel.
 */
public final class DataChannelParameters {
}
