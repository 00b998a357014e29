package com.beltetec.cloud.data.model;

/**
 * Reply to sign-in and to a token refresh: the tokens and the account's profile.
 */
public class LoginUser {
    /**
     * Sign-in and refresh share this shape, so a refresh reply may carry the profile fields too,
     * or leave them null.
     */
    private String accessToken;
    private String refreshToken;
    private String tenantId;
    private String mobile;
    private String nickName;
    private String avatar;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
