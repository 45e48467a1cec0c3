// Stand-in for the ad, analytics and app-info SDK's GameManager (the SDK is not rebuilt): it logs
// each call. What a device or server would decide (ad readiness, exit support, more-games button,
// app info, ad position params) is state that a test sets; unset, it is not ready / not supported /
// empty.
package com.vimedia.game;

import android.util.Log;

import com.vimedia.pay.manager.PayManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

public class GameManager {
    private static final GameManager instance = new GameManager();

    public final Set<String> readyAds = new HashSet<>();
    public boolean supportExit;
    public boolean moreGameBtn;
    public final Map<String, String> appInfo = new HashMap<>();
    public final Map<String, String> adPositionParams = new HashMap<>();
    private IntConsumer adResultCallback;

    public static GameManager getInstance() {
        return instance;
    }

    private static void log(String call) {
        Log.d("GameManager", call);
    }

    public void setAdResultCallback(IntConsumer callback) {
        adResultCallback = callback;
    }

    public boolean isAdReady(String adname) {
        return readyAds.contains(adname);
    }

    public void openAd(String adname) {
        log("openAd " + adname);
        adResultCallback.accept(isAdReady(adname) ? 0 : 1);
    }

    public void openAd(String adname, int width, int height, int wx, int wy) {
        log("openAd " + adname + " " + width + "x" + height + " at " + wx + "," + wy);
    }

    public void closeAd(String adname) {
        log("closeAd " + adname);
    }

    public String getAdPositionParam(String key, String key2) {
        return adPositionParams.getOrDefault(key + "." + key2, "");
    }

    public void orderPay(int id) {
        log("orderPay " + id);
        PayManager.getInstance().pay(id);
    }

    public boolean isSupportExit() {
        return supportExit;
    }

    public void openExitGame() {
        log("openExitGame");
        PayManager.getInstance().confirmExit();
    }

    public void applicationExit() {
        log("applicationExit");
    }

    public boolean isMoreGameBtn() {
        return moreGameBtn;
    }

    public void openMoreGame() {
        log("openMoreGame");
    }

    public void openFeedback() {
        log("openFeedback");
    }

    public void openDialogWeb(String url, String title) {
        log("openDialogWeb " + url + " " + title);
    }

    public void openUserAgreementByWeb() {
        log("openUserAgreementByWeb");
    }

    public void openPrivacyPolicy() {
        log("openPrivacyPolicy");
    }

    public String getPrjid() {
        return appInfo.getOrDefault("prjid", "");
    }

    public String getAppid() {
        return appInfo.getOrDefault("appid", "");
    }

    public String getImei() {
        return appInfo.getOrDefault("imei", "");
    }

    public String getLsn() {
        return appInfo.getOrDefault("lsn", "");
    }

    public String getPkgName() {
        return appInfo.getOrDefault("package_name", "");
    }

    public String getChannel() {
        return appInfo.getOrDefault("channel", "");
    }

    public void TJCustomEvent(String event, String param) {
        log("TJCustomEvent " + event + " " + param);
    }

    public void TJCustomEvent(String event, HashMap<String, String> map) {
        log("TJCustomEvent " + event + " " + map);
    }

    public void TJEventValue(String event, HashMap<String, String> map, int value) {
        log("TJEventValue " + event + " " + map + " " + value);
    }

    public void TJPay(float money, float coin, int type) {
        log("TJPay " + money + " " + coin + " " + type);
    }

    public void startLevel(String level) {
        log("startLevel " + level);
    }

    public void finishLevel(String level, String gameType) {
        log("finishLevel " + level + " " + gameType);
    }
}
