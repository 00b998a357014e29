/*
 * Lists the ICE candidates to drop, passed between the peers named by from and to.
 */
package com.dalviza.cstreamingsdk.signaling.message;

import java.util.List;

public class CandidateRemoveNotify extends SignalingMessage {
    /**
     * Despite the singular name this is a list, so it may hold several entries, and it is null
     * until set.
     */
    private List<Candidate> candidate;
    private String from;
    private String to;

    public List<Candidate> getCandidate() {
        return candidate;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setCandidate(List<Candidate> candidate) {
        this.candidate = candidate;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
