// Stand-in for the Cocos2d-x engine's JS bridge (the engine is not rebuilt): evalString logs the
// script that it is given, with the thread it runs on, so that what reaches JS can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("evalString", Thread.currentThread().getName() + ": " + script);
    }
}
