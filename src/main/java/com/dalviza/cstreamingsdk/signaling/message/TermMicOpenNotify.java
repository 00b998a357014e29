/*
 * Describes an audio stream with channel count, codec, format, sample rate and from/to
 * identifiers, on top of the inherited header. It starts from defaults that any setter overwrites.
 */
package com.dalviza.cstreamingsdk.signaling.message;

public class TermMicOpenNotify extends SignalingMessage {
    /**
     * The defaults are 2 channels of opus at a sample rate of 48000 with format 2. Only from and
     * to start null.
     */
    private int channels = 2;
    private String codecName = "opus";
    private int format = 2;
    private String from;
    private int sampleRate = 48000;
    private String to;

    public int getChannels() {
        return this.channels;
    }

    public String getCodecName() {
        return this.codecName;
    }

    public int getFormat() {
        return this.format;
    }

    public String getFrom() {
        return this.from;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public String getTo() {
        return this.to;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Assigns directly, so a null or empty name replaces the opus default without any check.
     */
    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
