/*
 * Stand-in for the Cocos engine's script bridge. There is no script engine here: the script the
 * game would evaluate is written to the log, as the game would receive it.
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
