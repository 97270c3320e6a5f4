/*
 * Drives GKAdsManager under Robolectric, where ad requests are answered by tasks posted to the
 * main looper, and checks its results through the log. AdsWrapper lines carry result codes; Ads
 * lines carry requests and banner lifecycle events. Each test gets a fresh AppActivity and
 * manager, and calls idle before reading what a load produced. The After hook destroys the
 * activity unless the test already did.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GKAdsManagerTest {
    /**
     * setup takes the activity through create, start and resume, so it is live before the manager
     * is built on it.
     */
    private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
    private final GKAdsManager ads = new GKAdsManager(controller.get());
    /**
     * Map.of gives an immutable map, so its entries are copied into the Hashtable that the plug-in
     * interface takes.
     */
    private final Hashtable<String, String> info = new Hashtable<String, String>(
            Map.of("admobBannerID", "banner-unit", "admobInterstitialID", "interstitial-unit"));

    @After
    public void destroyActivity() {
        // activityLifecycleReachesBannerUntilDestroyed destroys the activity itself, so this
        // avoids destroying it a second time.
        if (!controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(String tag) {
        // Joins every message logged under tag, each followed by a newline.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    private int bannerGravity() {
        // Expects exactly one banner in the content view and returns its FrameLayout gravity; -1
        // is FrameLayout's value for no gravity set.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        return ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity;
    }

    @Test
    public void configPreloadsInterstitialAndMissingKeysFail() {
        // Empty developer info: after the looper runs, the whole call sequence must leave exactly
        // one AdsWrapper line, with code 6, and nothing to show.
        ads.configDeveloperInfo(new Hashtable<String, String>());
        ads.showAds(info, GKAdsManager.POS_TOP);
        idle();
        assertFalse(ads.showInterstitial());
        assertEquals("org.cocos2dx.plugin.GKAdsManager code 6 \n", log("AdsWrapper"));

        ads.configDeveloperInfo(info);
        // The new load's answer is still queued on the main looper, so the interstitial is not
        // ready until idle has run it.
        assertFalse(ads.showInterstitial());
        idle();
        assertTrue(ads.showInterstitial());
    }

    @Test
    public void showAdsPlacesOneBannerAndReportsResults() {
        ads.configDeveloperInfo(info);
        // Two calls before the looper runs: afterwards there must be one banner, at the later
        // TOP_LEFT position, and the pair yields only one result line.
        ads.showAds(info, GKAdsManager.POS_BOTTOM_RIGHT);
        ads.showAds(info, GKAdsManager.POS_TOP_LEFT);
        idle();
        assertEquals(Gravity.TOP | Gravity.LEFT, bannerGravity());
        // An unknown position still places a banner, but with no gravity on its layout params.
        ads.showAds(info, 42);
        idle();
        assertEquals(-1, bannerGravity());
        // Without an active network the request fails with error 2; the banner is still placed at
        // the bottom, and its result line reads code 5.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ads.showAds(info, GKAdsManager.POS_BOTTOM);
        idle();
        assertEquals(Gravity.BOTTOM, bannerGravity());
        // Reduces each AdsWrapper line to its code, so a line ending in "code 5 \n" becomes "code
        // 5,".
        assertEquals("code 1,code 1,code 5,", log("AdsWrapper").replaceAll(".*(code \\d) \n", "$1,"));
    }

    @Test
    public void closingInterstitialLoadsTheNext() {
        ads.configDeveloperInfo(info);
        idle();
        // Configuring and then idling has loaded the first interstitial.
        assertTrue(ads.showInterstitial());
        idle();
        // The interstitial shows as a dialog; dismissing it fires onAdClosed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle();
        // Splitting yields one more piece than there are matches, so 2 means one request made at
        // config and one made after the close.
        assertEquals(2, log("Ads").split("Request for interstitial-unit").length - 1);
        // The replacement loaded during idle, so it can be shown at once.
        assertTrue(ads.showInterstitial());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bannerHeightIsSmartBannerHeightInPixels() {
        assertEquals(100f, ads.getBannerHeight(), 0f);
    }

    @Test
    public void testDevicesReachBothRequests() {
        // Added before config, so both the preloaded interstitial request and the banner request
        // carry it.
        ads.addTestDevice("device-1");
        ads.configDeveloperInfo(info);
        ads.showAds(info, GKAdsManager.POS_TOP);
        idle();
        assertTrue(log("Ads").contains("Request for interstitial-unit, test devices [device-1]"));
        assertTrue(log("Ads").contains("Request for banner-unit, test devices [device-1]"));
    }

    @Test
    public void activityLifecycleReachesBannerUntilDestroyed() {
        ads.configDeveloperInfo(info);
        ads.showAds(info, GKAdsManager.POS_TOP);
        idle();
        // Pause and resume pass through AppActivity and PluginWrapper to the banner, which logs
        // each one.
        controller.pause().resume();
        assertTrue(log("Ads").endsWith("Banner paused\nBanner resumed\n"));

        ads.showAds(info, GKAdsManager.POS_TOP);
        // Runs only the next queued task and leaves the ad answer pending. The destroy must drop
        // that answer, so the AdsWrapper count stays at the one line from the first banner.
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().stop().destroy();
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("AdsWrapper").size());

        // After the destroy, neither a new banner request nor a direct onResume may reach a
        // banner, so the earlier "resumed" stays the only one.
        ads.showAds(info, GKAdsManager.POS_TOP);
        idle();
        PluginWrapper.onResume();
        assertEquals(1, log("Ads").split("resumed").length - 1);
    }
}
