package com.calvetec.games.promgirl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
