/*
 * Holds a map from TrackerName to Tracker that getTracker fills under the object's lock, so two
 * threads asking at once for the same name get one and the same tracker.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The game's application: one Google Analytics tracker per name, made on first use.
 */
public class GKApplication extends Application {
    /** The Google Analytics property that the trackers send to. */
    public static final String TRACKING_ID = "UA-00000000-1";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Every tracker reports to the same property, so names differ only as keys of the map;
            // the application serves as the context that GoogleAnalytics needs.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return mTrackers.get(trackerId);
    }
}
