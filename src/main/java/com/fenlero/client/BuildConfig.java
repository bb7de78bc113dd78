package com.fenlero.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenlero.client.remisse21";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "remisse21";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "3.4.3.1";
}
