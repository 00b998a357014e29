package audio;

// 綁定視訊編碼、DataChannelParameters 與 UDP 連接埠範圍
public final class PeerConnectionParameters {
    public final String videoCodec;
    /**
     * Null means the controller creates no data channel.
     */
    public final DataChannelParameters dataChannelParameters;
    /**
     * The port bounds are stored as given; no order between them is checked.
     */
    public final int minPort;
    public final int maxPort;
    /**
     * All fields are final, so changing the codec, the data channel or the port range means
     * building a new set.
     */
    public PeerConnectionParameters(String videoCodec, DataChannelParameters dataChannelParameters, int minPort, int maxPort) {
        this.videoCodec = videoCodec; this.dataChannelParameters = dataChannelParameters; this.minPort = minPort; this.maxPort = maxPort;
    }
}
