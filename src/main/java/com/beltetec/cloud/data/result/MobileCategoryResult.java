package com.beltetec.cloud.data.result;

/**
 * The outcome of a phone-model request: the models, or an error text.
 */
public class MobileCategoryResult {
    private String error;
    private MobileCategoryInHomeView success;

    public MobileCategoryResult(MobileCategoryInHomeView success) {
        this.success = success;
    }

    /**
     * A bare null argument matches both constructors and does not compile; cast it to pick one.
     */
    public MobileCategoryResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public MobileCategoryInHomeView getSuccess() {
        return success;
    }
}
