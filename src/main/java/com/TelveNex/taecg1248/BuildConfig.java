package com.TelveNex.taecg1248;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
