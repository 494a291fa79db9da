package net.brivibex.tourguide;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
