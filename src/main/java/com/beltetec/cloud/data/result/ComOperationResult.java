package com.beltetec.cloud.data.result;

/**
 * The outcome of an operation: its payload, or an error text. T names the payload's type for the
 * callers that hold the result as ComOperationResult&lt;T&gt; and read getObject() on it.
 */
public class ComOperationResult<T> {
    private String error;
    private ComOperationView success;

    public ComOperationResult(ComOperationView success) {
        this.success = success;
    }

    public ComOperationResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public ComOperationView getSuccess() {
        return success;
    }

    /**
     * Returns Object, so the caller casts to T itself; null both for an error and for a success
     * carrying null.
     */
    public Object getObject() {
        return success == null ? null : success.getObject();
    }
}
