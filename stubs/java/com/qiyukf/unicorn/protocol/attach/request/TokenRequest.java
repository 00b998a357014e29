/* Stand-in for the Qiyu SDK's token request (the SDK is not served by any registry): hands the visitor's token to the service. */
package com.qiyukf.unicorn.protocol.attach.request;

public class TokenRequest {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
