/*
 * Connects the game's ad plugin interface to AdMob, showing a smart banner at one of seven screen
 * positions and keeping one interstitial preloaded. Configuration supplies both ad unit IDs and
 * immediately starts an interstitial load. Banner load results go back through
 * AdsWrapper.onAdsResult, with code 1 on success and 5 or 6 on failure. All view and ad object
 * work is posted to the main thread through PluginWrapper.runOnMainThread, while the interstitial
 * loaded flag is read on the caller's thread. The instance registers as a PluginWrapper listener,
 * so activity pause, resume and destroy reach the banner.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class GKAdsManager implements InterfaceAds, PluginListener {
    /**
     * This is static and overwritten by every constructor call, so all instances use the activity
     * passed in most recently; the constructor's cast requires the context to be an Activity.
     */
    private static Activity mContext = null;
    private static boolean bDebug = false;
    /**
     * This is the instance passed to AdsWrapper in banner callbacks; because it is static, it is
     * the one constructed last.
     */
    private static GKAdsManager mAdapter = null;
    private AdView admobBanner = null;// 广告条
    private InterstitialAd admobInterstitial = null; // 插屏
    private static final String LOG_TAG = "GKAdsManager";
    private String admobBannerID = "";
    private String admobInterstitialID = "";
    /**
     * Only the interstitial's onAdLoaded sets this true, and closing the ad resets it; it gates
     * both new loads and showInterstitial.
     */
    private boolean admobInterstitialLoaded = false;
    private String mPublishID = "";
    /**
     * addTestDevice creates this lazily; while it is null, requests carry no test devices, and as
     * a set it stores a repeated ID once.
     */
    private Set<String> mTestDevices = null;
    /**
     * When non-null, the old banner is removed through this window manager instead of through its
     * parent view.
     */
    private WindowManager mWm = null;
    /**
     * These are position codes for showAds and showAdmobBanner; each maps to a FrameLayout
     * gravity, and any other value leaves the gravity unset.
     */
    public static final int POS_CENTER = 0;
    public static final int POS_TOP = 1;
    public static final int POS_TOP_LEFT = 2;
    public static final int POS_TOP_RIGHT = 3;
    public static final int POS_BOTTOM = 4;
    public static final int POS_BOTTOM_LEFT = 5;
    public static final int POS_BOTTOM_RIGHT = 6;

    /**
     * Errors are logged whatever the debug mode, and the stack trace is also printed.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        // Output is dropped unless setDebugMode(true) was called; the flag is static and shared by
        // all instances.
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public GKAdsManager(Context context) {
        mContext = (Activity) context;
        mAdapter = this;
        PluginWrapper.addListener(this);
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "6.3.1";
    }

    @Override
    public String getPluginVersion() {
        return "0.2.0";
    }

    @SuppressWarnings("unused")
    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // Missing keys give null IDs. A null cpInfo throws here, and the error is logged rather
        // than propagated. Loading the interstitial right away lets the first one be ready before
        // it is asked for.
        try {
            this.admobBannerID = cpInfo.get("admobBannerID");
            this.admobInterstitialID = cpInfo.get("admobInterstitialID");
            LogD("init AppInfo : " + this.admobBannerID + ":" + this.admobInterstitialID);
            loadInterstitial();
        } catch (Exception e) {
            LogE("initAppInfo, The format of appInfo is wrong", e);
        }
    }

    @Override
    public void spendPoints(int pointNum) {
        LogD("Admob not support spend points!");
    }

    @Override
    public void queryPoints() {
        LogD("Admob not support query points!");
    }

    @SuppressWarnings("unused")
    @Override
    public void showAds(Hashtable<String, String> cpInfo, int pos) {
        try {
            // cpInfo is used only in the error message. The catch covers only the posting, because
            // the banner work runs later on the main thread.
            showAdmobBanner(pos);
        } catch (Exception e) {
            LogE("Error when show Ads ( " + cpInfo.toString() + " )", e);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void hideAds(Hashtable<String, String> cpInfo) {
        return;
    }

    public float getBannerHeight() {
        // This is the pixel height a smart banner takes on the current activity's screen, whether
        // or not a banner is shown.
        return AdSize.SMART_BANNER.getHeightInPixels(mContext);
    }

    /**
     * 显示admob广告条
     * @param pos 显示的位置
     *      POS_CENTER = 0;
     *      POS_TOP = 1;
     *      POS_TOP_LEFT = 2;
     *      POS_TOP_RIGHT = 3;
     *      POS_BOTTOM = 4;
     *      POS_BOTTOM_LEFT = 5;
     *      POS_BOTTOM_RIGHT = 6;
     */
    public void showAdmobBanner(final int pos) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Any earlier banner is detached and destroyed first, so repeated calls leave one
                // banner in the content view.
                if (admobBanner != null) {
                    if (mWm != null)
                        mWm.removeView(admobBanner);
                    else if (admobBanner.getParent() instanceof ViewGroup)
                        ((ViewGroup) admobBanner.getParent()).removeView(admobBanner);
                    admobBanner.destroy();
                    admobBanner = null;
                }
                admobBanner = new AdView(mContext);
                admobBanner.setAdSize(AdSize.SMART_BANNER);
                admobBanner.setAdUnitId(admobBannerID);
                AdRequest adRequest = buildAdRequest();
                admobBanner.setBackgroundColor(Color.BLACK);
                admobBanner.setBackgroundColor(Color.TRANSPARENT);

                admobBanner.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The code starts at 6 and only a network error changes it, to 5. For
                        // example, ERROR_CODE_NETWORK_ERROR reports 5, while an invalid request or
                        // any other code reports 6.
                        int ret = 6;
                        switch (errorCode) {
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:// 广告请求无效。这表明 ad
                               // 单位 ID、或广告的格式未被认可。开发者应获得一个有效的 ID
                               // 且确保应用遵循所有适用的 AdMob
                               // 规定。必须通过启用测试模式或指定模拟器测试声明一个新的广告。请参阅启用测试模式。
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:// 应用网络连接不可用
                            ret = 5;// 网络错误
                            break;
                        case 3:// 广告未检测到任何能够处理请求的资源
                            break;
                        case 0:// 出现数据传输故障。这可能是由无效响应、读/写错误等而导致的。
                            break;
                        }

                        AdsWrapper.onAdsResult(mAdapter, ret, "");
                    }

                    @Override
                    public void onAdLoaded() {
                        // Result code 1 reports a loaded banner.
                        AdsWrapper.onAdsResult(mAdapter, 1, "");
                    }

                    @Override
                    public void onAdOpened() {
                    }

                });

                // The banner is full width and content height; the position code only chooses its
                // gravity within the content frame.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                switch (pos) {
                case POS_CENTER:
                    layoutParams.gravity = Gravity.CENTER;
                    break;
                case POS_TOP:
                    layoutParams.gravity = Gravity.TOP;
                    break;
                case POS_TOP_LEFT:
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case POS_TOP_RIGHT:
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case POS_BOTTOM:
                    layoutParams.gravity = Gravity.BOTTOM;
                    break;
                case POS_BOTTOM_LEFT:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case POS_BOTTOM_RIGHT:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                }

                // The banner is added over the existing content before the ad is requested, so it
                // appears as soon as an ad arrives.
                mContext.addContentView(admobBanner, layoutParams);

                admobBanner.loadAd(adRequest);
            }
        });
    }

    /**
     * 加载插屏
     */
    public void loadInterstitial() {
        try {
            // The ready flag is checked on the caller thread before posting; while an ad is ready,
            // calls from configDeveloperInfo or elsewhere do not replace it.
            if (!admobInterstitialLoaded) {
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        admobInterstitial = new InterstitialAd(mContext);
                        admobInterstitial.setAdUnitId(admobInterstitialID);

                        AdRequest adRequest = buildAdRequest();
                        admobInterstitial.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                // After a close the shown ad is dropped and a fresh one is
                                // requested, which keeps one ready for the next showInterstitial.
                                admobInterstitial = null;
                                admobInterstitialLoaded = false;
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                                admobInterstitialLoaded = true;
                            }
                        });

                        admobInterstitial.loadAd(adRequest);
                    }
                });
            }
        } catch (Exception e) {
            LogD("Error when load interstitial ( " + admobInterstitialID + " )" + e.toString());
        }
    }

    /**
     * 显示加载好的插屏
     * @return 是否已经加载好了
     */
    public boolean showInterstitial() {
        // show() runs later on the main thread, so the returned value says whether an ad was ready
        // at call time; the flag stays true until that ad is closed.
        if (admobInterstitialLoaded) {
            try {
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        admobInterstitial.show();
                    }
                });
            } catch (Exception e) {
                LogD("Error when show interstitial ( " + admobInterstitialID + " )" + e.toString());
            }
        }
        return admobInterstitialLoaded;
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each request carries every test device registered so far, so devices added later only
        // affect requests built afterwards.
        if (mTestDevices != null)
            for (String did : mTestDevices)
                builder.addTestDevice(did);
        return builder.build();
    }

    public void addTestDevice(String did) {
        LogD("addTestDevice invoked : " + did);
        if (mTestDevices == null) {
            mTestDevices = new HashSet<String>();
        }
        mTestDevices.add(did);
    }

    @Override
    public void onPause() {
        try {
            // The banner is paused while the host activity is paused; this and onResume reach here
            // through the listener registration made in the constructor.
            if (admobBanner != null)
                admobBanner.pause();
        } catch (Exception e) {
            LogD(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // When a banner exists, it is destroyed and both ad references are dropped;
            // unregistering afterwards stops further lifecycle calls to this instance.
            if (admobBanner != null) {
                admobBanner.destroy();
                admobBanner = null;
                admobInterstitial = null;
            }
        } catch (Exception e) {
            LogD(e.toString());
        }
        PluginWrapper.removeListener(this);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onResume() {
        try {
            if (admobBanner != null)
                admobBanner.resume();
        } catch (Exception e) {
            LogD(e.toString());
        }
    }

}
