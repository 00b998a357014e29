package com.dalviza.cstreamingsdk.control;

/**
 * 文本输入事件: text typed into the cloud phone's focused field.
 */
public class TextControlRequestMessage extends ControlMessage {
    private String text;

    public TextControlRequestMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toJson() {
        // gson writes this object's fields, ControlMessage's included; text appears only once
        // setText has run.
        return gson.toJson(this);
    }
}
