package com.beltetec.cloud.data.result;

/**
 * The outcome of a group-list request: the groups, or an error text.
 */
public class GroupResult {
    private String error;
    private GroupInHomeView success;

    /**
     * Exactly one of error and success is set by each constructor; the other stays null.
     */
    public GroupResult(GroupInHomeView success) {
        this.success = success;
    }

    public GroupResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public GroupInHomeView getSuccess() {
        return success;
    }
}
