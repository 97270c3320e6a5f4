// Stand-in for Google Mobile Ads: a full-screen ad, a plain dialog once its request loads.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The real one throws IllegalStateException when no ad unit id is set.
     */
    public void loadAd(AdRequest request) {
        request.load(mContext, mAdUnitId, mListener, null, new Handler(Looper.getMainLooper()));
    }

    /**
     * Shows even when not loaded; the real one then shows nothing.
     */
    public void show() {
        AdView ad = new AdView(mContext);
        ad.showPlaceholder(Color.WHITE, Color.rgb(25, 118, 210));
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                mListener.onAdOpened();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
