/*
 * Runs the whole host flow once under Robolectric, for watching rather than checking. It starts
 * AppActivity, turns Analytics to dry run and broadcasts an install referrer. It then configures
 * the ad manager, shows a bottom banner and an interstitial, dismisses the interstitial and tears
 * the activity down. Nothing is asserted; what counts is what gets printed, including the boolean
 * from showInterstitial.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.cocos2dx.plugin.GKAdsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

/** The start (mvn -q test -Dtest=AppExample): the host's part, with the log on standard output. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Gives Analytics time first, then drains the main looper, where ad answers and plug-in work
     * are posted, so that each step sees the results of the one before.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(500); // Google Analytics hands its dry-run hit over from a thread of its own
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(game.get().getApplication()).grantPermissions( // as an install grants them
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Dry run keeps hits from being sent while they still reach the log.
        GoogleAnalytics.getInstance(game.get()).setDryRun(true);
        // The same referrer that InstallReferrerReceiverTest uses, so the campaign hit shows up in
        // the printed log.
        game.get().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_medium=banner&utm_campaign=spring"));

        GKAdsManager ads = new GKAdsManager(game.get());
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("admobBannerID", "banner-unit");
        info.put("admobInterstitialID", "interstitial-unit");
        // Configuring starts the interstitial load, which must have been answered during idle for
        // showInterstitial below to print true.
        ads.configDeveloperInfo(info);
        ads.showAds(info, GKAdsManager.POS_BOTTOM);
        idle();
        System.out.println("showInterstitial: " + ads.showInterstitial());
        idle();
        // Dismissing the interstitial's dialog fires onAdClosed, which GKAdsManagerTest shows
        // leads to the next interstitial request.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Pause, stop and destroy reach the banner through AppActivity and PluginWrapper.
        game.pause().stop().destroy();
    }
}
