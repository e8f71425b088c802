package com.solvano.web;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvano.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 206;
  public static final String VERSION_NAME = "2.0.6";
  // Fields from build type: release
  public static final String BASE_SERVER = "appweb";
  public static final String BASE_SERVER_V2 = "appwebv2";
  public static final boolean LOG_DEBUG = false;
}
