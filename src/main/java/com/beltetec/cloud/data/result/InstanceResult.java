package com.beltetec.cloud.data.result;

/**
 * The outcome of an instance-list request: the page, or an error text.
 */
public class InstanceResult {
    private String error;
    private InstanceInHomeView success;

    /**
     * Each constructor sets one field; test getError() or getSuccess() for null to tell them
     * apart.
     */
    public InstanceResult(InstanceInHomeView success) {
        this.success = success;
    }

    public InstanceResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public InstanceInHomeView getSuccess() {
        return success;
    }
}
