// Stand-in for Google Mobile Ads: a banner that shows a plain placeholder once its request loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView, unlike the real AdView, which is a ViewGroup.
 */
public class AdView extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The real one throws IllegalStateException if the size or unit id is unset; here a missing id
     * gives error 1.
     */
    public void loadAd(AdRequest request) {
        request.load(getContext(), mAdUnitId, mListener, new Runnable() {
            @Override
            public void run() {
                showPlaceholder(Color.BLACK, Color.rgb(255, 193, 7));
            }
        }, mHandler);
    }

    /** The placeholder ad: the word "Ad" on one solid colour. */
    void showPlaceholder(int textColor, int backgroundColor) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
        setBackgroundColor(backgroundColor);
    }

    /** Drops an answer that is still pending. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void pause() {
        Log.i("Ads", "Banner paused");
    }

    public void resume() {
        Log.i("Ads", "Banner resumed");
    }
}
