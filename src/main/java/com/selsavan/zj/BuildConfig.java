package com.selsavan.zj;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
