/*
 * Holds a sender id and a result string as the reply to a transparent message, with the inherited
 * header. Both fields stay null until set.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class SendTransparentMsgResponse extends SignalingMessage {
    private String from;
    private String result;

    public String getFrom() {
        return this.from;
    }

    public String getResult() {
        return this.result;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
