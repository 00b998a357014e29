package com.beltetec.cloud.data;

/**
 * The server's reply envelope, {"code": int, "msg": string, "data": T}. Code 0 is success, 401 an
 * expired or missing token.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * Only code 0 counts; a reply lacking the code key leaves it 0, so counts as success.
     */
    public boolean isSucess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
