/*
 * Checks the install referrer receiver. A referrer broadcast must produce an Analytics screen view
 * that carries the campaign, and it must still start CampaignTrackingService. The service must be
 * started even when the receiver's own hit fails, which is forced by running with a plain
 * Application instead of GKApplication.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.CampaignTrackingService;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
            .putExtra("referrer", "utm_source=store&utm_medium=banner&utm_campaign=spring");

    /**
     * Takes the first service the application started; it must be CampaignTrackingService.
     */
    private void assertCampaignServiceStarted() {
        assertEquals(CampaignTrackingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void broadcastSendsCampaignScreenViewAndStartsCampaignService() throws Exception {
        // Dry run keeps the hit local; it still appears in the GAv4 log, which is what the loop
        // below reads.
        GoogleAnalytics.getInstance(app).setDryRun(true);
        app.sendBroadcast(referrer);
        String hits = "";
        // Polls up to 100 times, 50 ms apart, so about 5 s at most, because Analytics builds the
        // hit on a thread of its own; each pass also drains the main looper.
        for (int i = 0; i < 100 && !hits.contains("cd=InstallReferrer"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            hits = ShadowLog.getLogsForTag("GAv4").toString();
        }
        // The referrer's utm_medium, utm_campaign and utm_source come back as the hit fields cm,
        // cn and cs, and the screen name InstallReferrer comes back as cd.
        assertTrue(hits, hits.contains("cd=InstallReferrer") && hits.contains("cm=banner, cn=spring, cs=store"));
        assertCampaignServiceStarted();
    }

    @Test
    @Config(application = Application.class)
    public void stockReceiverGetsIntentWhenCustomHitThrows() {
        // Called directly rather than broadcast, so the receiver runs at once. With a plain
        // Application its cast to GKApplication fails, and the failure must be logged under
        // GAReceiver.
        new InstallReferrerReceiver().onReceive(app, referrer);
        assertTrue(ShadowLog.getLogsForTag("GAReceiver").get(0).msg.contains("ClassCastException"));
        assertCampaignServiceStarted();
    }
}
