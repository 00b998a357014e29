package com.beltetec.cloud.data.result;

/**
 * The outcome of a screenshot-URL request: the pictures, or an error text.
 */
public class ScreenShortUrlResult {
    private String error;
    private ScreenSUrlInHomeView success;

    /**
     * Exactly one of error and success is set; a bare null argument is ambiguous and will not
     * compile.
     */
    public ScreenShortUrlResult(ScreenSUrlInHomeView success) {
        this.success = success;
    }

    public ScreenShortUrlResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public ScreenSUrlInHomeView getSuccess() {
        return success;
    }
}
