/*
 * Relays the activity's lifecycle to the plug-ins: resume, pause, destroy and activity results
 * each go on to every listener registered with PluginWrapper, after the Activity has done its own
 * part.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.plugin.PluginWrapper;

/**
 * The game's activity. The engine's own activity is not part of this project; this one hands its
 * lifecycle to the plug-ins through PluginWrapper.
 */
public class AppActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        PluginWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginWrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        // Here the order is reversed: listeners hear of the destroy before the Activity itself
        // handles it.
        PluginWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
