/*
 * Holds the limits NetworkQualityMonitor checks samples against. The defaults are a 10-sample
 * window, RTT limits of 100 and 200 ms, and loss limits of 3.0 and 5.0. The setters store values
 * unchecked.
 */
package com.beltetec.cloud.component;

public class NetworkQualityConfig {
    private int windowSize = 10;
    private int rttPoorThreshold = 100;
    private int rttCriticalThreshold = 200;
    /**
     * Loss values are compared as given, and the monitor prints them with a percent sign.
     */
    private double lossPoorThreshold = 3.0;
    private double lossCriticalThreshold = 5.0;

    // 窗口大小（样本数量）
    public int getWindowSize() {
        return this.windowSize;
    }

    /**
     * A size below 2 keeps the windows under two samples, so the monitor never evaluates.
     */
    public void setWindowSize(int value) {
        this.windowSize = value;
    }

    // 单位：毫秒
    public int getRttPoorThreshold() {
        return this.rttPoorThreshold;
    }

    public void setRttPoorThreshold(int value) {
        this.rttPoorThreshold = value;
    }

    // 单位：毫秒
    public int getRttCriticalThreshold() {
        return this.rttCriticalThreshold;
    }

    public void setRttCriticalThreshold(int value) {
        this.rttCriticalThreshold = value;
    }

    public double getLossPoorThreshold() {
        return this.lossPoorThreshold;
    }

    public void setLossPoorThreshold(double value) {
        this.lossPoorThreshold = value;
    }

    public double getLossCriticalThreshold() {
        return this.lossCriticalThreshold;
    }

    public void setLossCriticalThreshold(double value) {
        this.lossCriticalThreshold = value;
    }
}
