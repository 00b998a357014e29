/*
 * Pushes text to the remote clipboard together with a paste flag and a long sequence value. That
 * sequence value is separate from the inherited int sequenceNumber.
 */
package com.dalviza.cstreamingsdk.control;

public class SetClipboardControlMessage extends ControlMessage {
    private boolean paste;
    /**
     * Both this and sequenceNumber are serialized, under the names sequence and sequenceNumber.
     */
    private long sequence;
    /**
     * Left out of the JSON while it is null.
     */
    private String text;

    public SetClipboardControlMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public long getSequence() {
        return sequence;
    }

    public String getText() {
        return text;
    }

    public boolean isPaste() {
        return paste;
    }

    public void setPaste(boolean paste) {
        this.paste = paste;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
