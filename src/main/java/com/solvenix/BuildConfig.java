package com.solvenix;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
