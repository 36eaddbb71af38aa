package cn.com.prirenia.intranet.hospitalportalnew;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gz_huaqiao";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "1.4.55191";
  public static final long REALM_SCHEMA = 3;
  public static final boolean MODEL_DEV = false;
  public static final String NET_PROTOCOL = "https://";
  public static final String NET_SERVER = "https://portal-api.example";
  public static final String CHANNEL = "gz_huaqiao";
}
