package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 EasyTracker: one instance holding the app
 * context and the one Tracker stand-in; nothing is sent anywhere.
 */
public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    private final Tracker tracker = new Tracker();
    private Context context;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // The context is only stored. The real EasyTracker reads its tracking settings from it.
        this.context = context;
    }

    public static Tracker getTracker() {
        return INSTANCE.tracker;
    }
}
