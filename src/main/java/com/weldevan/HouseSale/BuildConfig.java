package com.weldevan.HouseSale;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
