package com.sybelix.makemoney;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.sybelix.makemoney";
  public static final String LIBRARY_PACKAGE_NAME = "com.sybelix.makemoney";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String jqChannelId = "18";
  public static final String umengXiaoMiId = "123";
  public static final String appId = "yb0003";
  public static final String VERSION_NAME = "1.2";
  public static final String jqTemplateId = "32";
  public static final String jqAppId = "YOUR_JQ_APP_ID";
  public static final String umengOPPOAppKey = "123";
  public static final String jqChannel = "mqq";
  public static final boolean testMode = false;
  public static final String umengKey = "YOUR_UMENG_APP_KEY";
  public static final String umengMessageSecret = "YOUR_UMENG_MESSAGE_SECRET";
  public static final String applicationId = "com.mirora.dmh";
  public static final String umengOPPOAppSecret = "123";
  public static final String umengXiaoMiKey = "123";
  public static final String umengMeiZuAppKey = "123";
  public static final String umengMeiZuAppId = "123";
  public static final String channel = "qq";
  public static final String appName = "\u591a\u7c73\u76d2";
}
