// Stand-in for the cocos2d-x plug-in framework's wrapper: runs plug-in work on the main thread and
// hands the activity's events to every registered PluginListener.
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sListeners.remove(listener);
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Each event goes to a copy of the list, so that a listener may remove itself meanwhile.
    private static List<PluginListener> listeners() {
        return new ArrayList<PluginListener>(sListeners);
    }

    public static void onResume() {
        for (PluginListener listener : listeners())
            listener.onResume();
    }

    public static void onPause() {
        for (PluginListener listener : listeners())
            listener.onPause();
    }

    public static void onDestroy() {
        for (PluginListener listener : listeners())
            listener.onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : listeners())
            listener.onActivityResult(requestCode, resultCode, data);
    }
}
