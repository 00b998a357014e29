package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.SpecGroup;

import java.util.List;

/**
 * The outcome of a spec-group request: the groups, or an error text.
 */
public class SpecGroupResult {
    private String error;
    private List<SpecGroup> success;

    /**
     * A bare null matches both constructors and won't compile; cast it to pick success or error.
     */
    public SpecGroupResult(List<SpecGroup> success) {
        this.success = success;
    }

    public SpecGroupResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public List<SpecGroup> getSuccess() {
        return success;
    }
}
