package com.beltetec.cloud.data.params;

/**
 * One instance whose thumbnail is asked for.
 */
public class InstanceRegion {
    /**
     * The code is the instance's only identifier in the request.
     */
    private final String instanceCode;

    public InstanceRegion(String instanceCode) {
        this.instanceCode = instanceCode;
    }
}
