package com.zenvatix.DriftBottleReloaded;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
