package org.cocos2dx.javascript;

import android.os.Bundle;

import com.vimedia.game.GameManager;
import com.vimedia.pay.manager.PayManager;

import java.util.function.IntConsumer;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start. JavaBridge reaches the running activity through getInstance(), and the
 * SDK's ad and pay results reach JS through JavaBridge.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        GameManager.getInstance().setAdResultCallback(new IntConsumer() {
            @Override
            public void accept(int result) {
                JavaBridge.JavaBridge_OpenAdCallback(result);
            }
        });
        PayManager.getInstance().setPayResultCallback(new IntConsumer() {
            @Override
            public void accept(int result) {
                JavaBridge.JavaBridge_PayIDCallback(result);
            }
        });
    }
}
