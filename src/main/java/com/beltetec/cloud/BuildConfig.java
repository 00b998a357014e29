package com.beltetec.cloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mfun.cloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mfun";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.0.14";
  public static final String BASE_URL = "https://api.streamhost.example/app-api";
  public static final String TENANT_CODE = "208";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
