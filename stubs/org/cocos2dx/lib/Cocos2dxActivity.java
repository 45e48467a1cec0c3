// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): an Activity whose
// runOnGLThread posts to a GL thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        glHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
