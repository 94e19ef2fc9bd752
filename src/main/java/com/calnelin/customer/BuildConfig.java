package com.calnelin.customer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
