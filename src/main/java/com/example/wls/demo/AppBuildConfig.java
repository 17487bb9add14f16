/*
 * Compile-time build constants: a release build with debugging off, the application id, version
 * code 7 and version name 1.0.7.
 */
package com.example.wls.demo;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.wls.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.7";
  public static final boolean DELETE_TOKEN = false;
}
