// Stand-in for the cocos2d-x plug-in framework's ads interface: the methods that GKAdsManager overrides.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void spendPoints(int points);

    void queryPoints();

    void showAds(Hashtable<String, String> adsInfo, int pos);

    void hideAds(Hashtable<String, String> adsInfo);
}
