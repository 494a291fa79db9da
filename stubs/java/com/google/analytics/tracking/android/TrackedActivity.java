package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics v2 TrackedActivity: a plain Activity, as no
 * screen views are tracked here.
 */
public class TrackedActivity extends Activity {
}
