/*
 * Carries audio samples along with their channel count, codec name and sample rate. Action and
 * timestamp stay 0, since this class uses the two-argument base constructor.
 */
package com.dalviza.cstreamingsdk.control;

public class SetAudioDataMessage extends ControlMessage {
    /**
     * Holds float samples. Gson writes them as a JSON number array and leaves the field out
     * entirely while it is null.
     */
    private float[] bytes;
    private int channels;
    /**
     * Like bytes, a null codecName is left out of the JSON.
     */
    private String codecName;
    private int sampleRate;

    public SetAudioDataMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public float[] getBytes() {
        return bytes;
    }

    public int getChannels() {
        return channels;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setBytes(float[] bytes) {
        this.bytes = bytes;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
