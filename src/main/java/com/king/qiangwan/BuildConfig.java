package com.king.qiangwan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
