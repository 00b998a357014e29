/*
 * Carries a text payload with a package name, a sender and a list of target instance ids, on top
 * of the inherited header.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import java.util.List;

public class SendTransparentMsgRequest extends SignalingMessage {
    private String from;
    /**
     * The setter stores the caller's list reference and the getter hands back that same object.
     * Changes made to the list after setInstanceIds therefore show up in this message.
     */
    private List<String> instanceIds;
    private String packageName;
    private String text;

    public String getFrom() {
        return this.from;
    }

    public List<String> getInstanceIds() {
        return this.instanceIds;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getText() {
        return this.text;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInstanceIds(List<String> instanceIds) {
        this.instanceIds = instanceIds;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setText(String text) {
        this.text = text;
    }
}
