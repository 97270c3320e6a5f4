/*
 * Reports an install referrer to analytics: the referrer extra becomes campaign parameters on a
 * screen view named InstallReferrer, sent through the application's app tracker, and the intent is
 * then handed on to the analytics library's campaign receiver.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            Tracker app_tracker = ((GKApplication) context.getApplicationContext()).getTracker(
                    GKApplication.TrackerName.APP_TRACKER);
            app_tracker.setScreenName("InstallReferrer");
            app_tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(referrer)
                    .build());
        } catch (Exception e) {
            Log.d("GAReceiver", e.toString());
        }
        // This runs outside the try, so the intent is forwarded even when reporting failed.
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
