package com.Valsano.TestPatron;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.Valsano.TestPatron";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = Boolean.parseBoolean("false");
   public static final int VERSION_CODE = 139;
   public static final String VERSION_NAME = "1.12.4";
}
