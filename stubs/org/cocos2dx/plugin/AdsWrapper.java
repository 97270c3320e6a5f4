// Stand-in for the cocos2d-x plug-in framework's ads wrapper: logs each result where the engine
// would hand it to the game.
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        Log.i("AdsWrapper", adapter.getClass().getName() + " code " + code + " " + msg);
    }
}
