package com.fentebex.todopro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
