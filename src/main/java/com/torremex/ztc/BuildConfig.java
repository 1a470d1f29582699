package com.torremex.ztc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
