package com.evvevan.girlandboy.jokes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
