// Stand-in for Google Mobile Ads: a request, answered from its input on this machine; no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final List<String> mTestDevices;

    private AdRequest(List<String> testDevices) {
        mTestDevices = testDevices;
    }

    /**
     * Answers later on the handler: without an ad unit id as an invalid request, without a
     * connected network as a network error; else runs onLoaded, if any, and onAdLoaded.
     */
    void load(final Context context, final String adUnitId, final AdListener listener,
            final Runnable onLoaded, Handler handler) {
        // The real SDK logs no such line; the tests count and match these.
        Log.i("Ads", "Request for " + adUnitId + ", test devices " + mTestDevices);
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Only codes 1 and 2 come from this stub; the real SDK can also fail with an
                // internal error or no fill.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else if (network == null || !network.isConnected()) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                } else {
                    if (onLoaded != null)
                        onLoaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mTestDevices);
        }
    }
}
