package com.beltetec.cloud.data.model;

/**
 * Reply to an app upload: the name of the app that was installed.
 */
public class UploadAppResp {
    /**
     * appName is null when the reply leaves it out.
     */
    private String appName;

    public String getAppName() {
        return appName;
    }
}
