// Stand-in for the billing SDK's PayManager (billing is not rebuilt): it answers unpaid, and only a
// test's own call to setPaid makes it answer paid. confirmExit stands in for the user confirming
// the SDK's exit dialog.
package com.vimedia.pay.manager;

import android.util.Log;

import java.util.function.IntConsumer;

public class PayManager {
    private static final PayManager instance = new PayManager();

    private boolean paid;
    private IntConsumer payResultCallback;
    private Runnable gameExitCallback;

    public static PayManager getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPayResultCallback(IntConsumer callback) {
        payResultCallback = callback;
    }

    public void setGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    public void pay(int id) {
        Log.d("PayManager", "pay " + id + (paid ? " paid" : " unpaid"));
        payResultCallback.accept(paid ? 0 : 1);
    }

    public void confirmExit() {
        Log.d("PayManager", "confirmExit");
        gameExitCallback.run();
    }
}
