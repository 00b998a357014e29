/*
 * Relays one ICE candidate, wrapped in a Candidate, between the peers named by from and to.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class CandidateNotify extends SignalingMessage {
    /**
     * Holds a single Candidate, unlike CandidateRemoveNotify, whose field of the same name is a
     * list.
     */
    private Candidate candidate;
    private String from;
    private String to;

    public Candidate getCandidate() {
        return candidate;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setCandidate(Candidate candidate) {
        this.candidate = candidate;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
