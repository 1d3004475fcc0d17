package com.talsaria.fund;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
