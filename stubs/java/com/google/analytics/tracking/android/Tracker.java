package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Analytics v2 Tracker: keeps the exceptions reported to it
 * in a list instead of sending them.
 */
public class Tracker {

    /** One reported exception. */
    public static final class TrackedException {

        private final String description;
        private final Throwable throwable;
        private final boolean fatal;

        TrackedException(String description, Throwable throwable, boolean fatal) {
            this.description = description;
            this.throwable = throwable;
            this.fatal = fatal;
        }

        public String getDescription() {
            return description;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public boolean isFatal() {
            return fatal;
        }
    }

    /** Reports may come from worker threads. */
    private final List<TrackedException> trackedExceptions =
            Collections.synchronizedList(new ArrayList<TrackedException>());

    Tracker() {
    }

    public void trackException(String description, Throwable throwable, boolean fatal) {
        trackedExceptions.add(new TrackedException(description, throwable, fatal));
    }

    /** For tests: the exceptions reported so far, in order. */
    public List<TrackedException> getTrackedExceptions() {
        synchronized (trackedExceptions) {
            return new ArrayList<TrackedException>(trackedExceptions);
        }
    }
}
