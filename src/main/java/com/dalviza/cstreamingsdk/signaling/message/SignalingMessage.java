/*
 * Base class for every message type here. It holds the shared header of protocol version, message
 * id, room id and timestamp, and fillHeader sets all four in one call.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SignalingMessage {
    /**
     * The value that fillHeader writes into version. setVersion can still overwrite it afterwards.
     */
    private static final int SIGNALING_VERSION = 1;
    private int messageID;
    private String roomID;
    private long timestamp;
    private int version;

    /**
     * The timestamp is read from the system clock in milliseconds when this is called, so calling
     * it again on the same object refreshes it. Before any call, version, messageID and timestamp
     * read 0 and roomID reads null.
     */
    public void fillHeader(int messageId, String roomId) {
        setVersion(SIGNALING_VERSION);
        setMessageID(messageId);
        setTimestamp(System.currentTimeMillis());
        setRoomID(roomId);
    }

    public int getMessageID() {
        return this.messageID;
    }

    public String getRoomID() {
        return this.roomID;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getVersion() {
        return this.version;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
