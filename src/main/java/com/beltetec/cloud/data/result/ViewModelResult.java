package com.beltetec.cloud.data.result;

/**
 * The outcome of a request whose reply a screen uses as it is: the parsed data, or an error text.
 */
public class ViewModelResult<T> {
    private String error;
    private T success;

    /**
     * With T as String, a String argument fits both constructors and the call does not compile.
     */
    public ViewModelResult(T success) {
        this.success = success;
    }

    public ViewModelResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public T getSuccess() {
        return success;
    }
}
