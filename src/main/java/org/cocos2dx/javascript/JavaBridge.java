/*
 * Bridges the Cocos2d-x JavaScript game to the Android side: script code calls these static
 * methods to show ads, pay, log in, open web pages, vibrate, read app values and report analytics
 * events, mostly by forwarding to the GameManager singleton. Outcomes go back asynchronously. Ad,
 * payment and login results become OfferHelper.* script calls run through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread, while SDK calls that touch the UI are
 * posted to the AppActivity UI thread. Most methods use AppActivity.getInstance() or SDK
 * singletons, so these must exist before the script calls in.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.vimedia.core.common.utils.Base64Util;
import com.vimedia.core.kinetic.jni.MmChnlManager;
import com.vimedia.core.kinetic.jni.Signature;
import com.vimedia.game.GameManager;
import com.vimedia.pay.manager.PayManager;
import com.vimedia.social.SocialManager;
import com.vimedia.social.SocialResult;
import com.vimedia.social.SocialResultCallback;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaBridge {
    /**
     * Runs the whole shutdown on the UI thread. The SDK is told first, then the activity finishes,
     * and System.exit(0) ends the process so nothing runs after it.
     */
    public static void exitGame(){
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().applicationExit();
                AppActivity.getInstance().finish();
                System.exit(0);
            }
        });
    }

    /**
     * Logs and returns false, so callers take their locked path.
     */
    public static boolean JavaIsUnlockGame(){
        Log.d("JavaIsUnlockGame","lock");
        return false;
    }
    /**
     * orderId arrives as text from script; it must be a decimal integer, since Integer.valueOf
     * throws NumberFormatException otherwise (for example "12a").
     */
    public static void JavaPayID(String orderId){
        Log.d("JavaPayID",orderId);
        if (JavaIsUnlockGame()){
            // 直接回调成功
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JavaBridge_PayIDCallback(0);
                }
            });
        }
        else {
            // For example "7" becomes 7 and GameManager.orderPay(7) starts the purchase; the
            // outcome is expected to come back through JavaBridge_PayIDCallback.
            int id = Integer.valueOf(orderId);
            GameManager.getInstance().orderPay(id);
        }
    }
    public static void JavaCloseAd(String adname) {
        Log.e("JavaCloseAd",adname);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().closeAd(adname);
            }
        });

    }
    public static boolean JavaIsSupportWx(){
        // 是否支持微信登录
        Log.d("JavaBridge", "JavaIsSupportWx");
        // Agent 1 is the same social type that JavaWxLogin passes to socialLogin, so this check
        // matches that login path.
        return SocialManager.getInstance().getAgent(1).isSupport();
    }
    public static boolean JavaIsSupportAli(){
        // 是否支持支付宝登录
        Log.d("JavaBridge", "JavaIsSupportAli");
        // Agent 8 pairs with JavaAliLogin in the same way.
        return SocialManager.getInstance().getAgent(8).isSupport();
    }


    private  static  String sign_key = "YOUR_SIGN_KEY";

    public static String JavaGetSignKeyString() {
        return sign_key;
    }
    // Native 生成签名
    public static String JavaNativeSignature(){
        String sign = Signature.nativeSignature();
        Log.d("JavaBridge", "sign="+sign);
        return sign;
    }
    /**
     * Converts the int result to the script string "0" for 0 and "1" for any other value, such as
     * -1 or 2. The evalString call is queued on the GL thread so script runs on the engine's
     * thread.
     */
    public static void  JavaBridge_OpenAdCallback(final int result){
        Log.d("OpenAdCallback","lock");
        if(result == 0){
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_OpenAdCallback(\"0\")");
                }
            });
        }else{
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_OpenAdCallback(\"1\")");
                }
            });
        }
    }
    /**
     * Maps result 0 to "0" and every other value to "1". The check is made inside the GL-thread
     * task, reading the captured final parameter.
     */
    public static void  JavaBridge_PayIDCallback(final int result){
        Log.d("JavaIsAdReady","lock");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_PayIDCallback(\"0\")");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_PayIDCallback(\"1\")");
                }
            }
        });

    }
    public static boolean JavaIsAdReady(String adname){
        Log.d("JavaIsAdReady",adname);
        // Only passes the SDK's readiness answer through.
        if(GameManager.getInstance().isAdReady(adname)){
            return true;
        }else{
            return false;
        }
    }
    public static boolean JavaIsMoreGame() {
        return GameManager.getInstance().isMoreGameBtn();
    }
    public static void JavaOpenAd(final String adname) {
        // isAdReady is queried here for the log and again on the UI thread. The answer can change
        // between the two calls, so the later one decides.
        Log.d("JS JavaOpenAd",String.valueOf(GameManager.getInstance().isAdReady(adname)));
        Log.d("JS JavaOpenAd",adname);

        // Three cases: a ready ad is opened; an unready "banner" is still sent to openAd; any
        // other unready ad reports failure 1 to script.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(GameManager.getInstance().isAdReady(adname)){
                    // Activity.runOnUiThread runs the action at once when already on the UI
                    // thread, so the nested posts here execute immediately rather than being
                    // queued.
                    AppActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.getInstance().openAd(adname);
                        }
                    });

                }else{
                    if(adname.equals("banner")){
                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GameManager.getInstance().openAd(adname);
                            }
                        });

                    }else{
                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure goes through JavaBridge_OpenAdCallback, which hops to
                                // the GL thread before touching script.
                                JavaBridge_OpenAdCallback(1);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * width, height, wx and wy are forwarded untouched to the five-argument openAd overload; no
     * range checks are made here.
     */
    public static void JavaOpenOriginAd(final String adname, final int width, final int height, final int wx, final int wy){
        Log.d("JS JavaOpenOriginAd",adname);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.getInstance().openAd(adname, width, height, wx, wy);
                    }
                });

            }
        });
    }
    public static void JavaOpenMoreGame() {
        GameManager.getInstance().openMoreGame();
    }
    public static void JavaOpenFeedBack(String reportStr) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback();
            }
        });

    }
    /**
     * url and title are used inside the Runnable, which works because they are effectively final.
     */
    public static void JavaOpenUrlWebb(String url, String title)
    {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb(url,title);
            }
        });
    }
        public static void JavaOpenUserAgreement()
    {
        GameManager.getInstance().openUserAgreementByWeb();
    }

        public static void JavaOpenUserPrivacy()
    {
        GameManager.getInstance().openPrivacyPolicy();
    }
    /**
     * Returns the text "true" or "false" rather than a boolean, so script gets a plain string.
     */
    public static String JavaIsExit() {
        return (GameManager.getInstance().isSupportExit()) ? "true" : "false";
    }
    public static void  JavaExitGame() {
        Log.d("javaExit   ","游戏退出功能");
        // When the SDK offers an exit dialog, the exit callback is registered with PayManager
        // before openExitGame is called, so the callback is in place before the dialog can
        // confirm. Otherwise the game exits straight away.
        if (GameManager.getInstance().isSupportExit()) {
            PayManager.getInstance().setGameExitCallback(new Runnable() {
                @Override
                public void run() {
                    Log.e("setGameExitCallback   ","游戏退出回调函数");
                    exitGame();
                }
            });
            GameManager.getInstance().openExitGame();

        } else {
            // 游戏本身处理退出功能
            exitGame();
        }
    }


    /**
     * A null key throws NullPointerException at key.equals. Matching is exact and case-sensitive:
     * "channel" returns getChannel(), while "Channel" or any unknown key falls through to "".
     */
    public static String JavaGetAppInfoString(String key) {
        if (key.equals("prjid")) {
            return GameManager.getInstance().getPrjid();
        } else if (key.equals("appid")) {
            return GameManager.getInstance().getAppid();
        } else if (key.equals("imei")) {
            return GameManager.getInstance().getImei();
        } else if (key.equals("lsn")) {
            return GameManager.getInstance().getLsn();
        } else if (key.equals("package_name")) {
            return GameManager.getInstance().getPkgName();
        } else if (key.equals("channel")) {
            return GameManager.getInstance().getChannel();
        }
        return "";
    }
    // 震动功能
    public static void JavaVibrate(int milliseconds) {
        Log.d("JavaBridge", "JavaVibrate");
        ((Vibrator)AppActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
    public static void JavaWxLogin(){
        socialLogin(1);
    }
    public static void JavaAliLogin(){
        socialLogin(8);
    }
    /**
     * Login happens in two stages. The user info fetch only starts after login reports retCode 1.
     * Every failure (null result, other code, null info, or missing or empty openid) ends in
     * JavaBridge_LoginCallback(1, "error"), so script always gets exactly one reply per attempt.
     */
    public static void socialLogin(final int socialType){
        Log.d("JavaBridge:","socialLogin");
        SocialManager.getInstance().login(socialType, new SocialResultCallback() {
            @Override
            public void onResult(SocialResult retData) {
                if (null != retData && retData.getRetCode() == 1) {
                    // 获取用户信息,没有其他动作了，所以在登录后进行用户信息更新
                    SocialManager.getInstance().updateUserInfo(socialType, new SocialResultCallback() {
                        @Override
                        public void onResult(SocialResult infoData) {
                            if (infoData != null) {
                                // 保存数据
                                HashMap<String, String> userInfo = new HashMap<String, String>();
                                // The callback fills the caller-supplied map rather than returning
                                // a new one.
                                infoData.getHashMap(userInfo);

                                Log.d("JavaBridge:","openid="+userInfo.get("openid"));
                                if (userInfo.get("openid") != null
                                        && userInfo.get("openid").length() > 0) {
                                    String openid = userInfo.get("openid");
                                    String accessToken = userInfo.get("accesstoken");
                                    String headimgUrl = userInfo.get("headimgUrl");
                                    String nickName = userInfo.get("nickname");
                                    // Builds "openid,accesstoken,headimgUrl,base64(nickname)". A
                                    // missing accesstoken or headimgUrl appears as the text
                                    // "null", because string concatenation converts null that way.
                                    String userInfoString = "";
                                    userInfoString += openid;
                                    userInfoString += ",";
                                    userInfoString += accessToken;
                                    userInfoString += ",";
                                    userInfoString += headimgUrl;
                                    userInfoString += ",";
                                    // Base64 output contains no commas, so a nickname such as
                                    // "a,b" cannot add extra separators to the joined string.
                                    userInfoString += Base64Util.encode(nickName);
                                    JavaBridge_LoginCallback(0,userInfoString);
                                } else {
                                    JavaBridge_LoginCallback(1,"error");
                                }
                            } else {
                                JavaBridge_LoginCallback(1,"error");
                            }
                        }
                    });
                } else {
                    JavaBridge_LoginCallback(1,"error");
                }
            }
        });
    }
    /**
     * result 0 calls the success handler and any other value calls the fail handler, each with the
     * escaped userInfo as a single-quoted argument. A null userInfo becomes "null" through
     * String.valueOf.
     */
    public static void JavaBridge_LoginCallback(final int result,final String userInfo){
        Log.d("JavaBridge","JavaBridge_LoginCallback");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape for the single-quoted JS string literal
                String safeInfo = String.valueOf(userInfo).replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes must be doubled before quotes are escaped. In the reverse order, the
                // backslash added for a quote would itself be doubled. With the order used, O'Neil
                // becomes O\'Neil.
                if(result == 0){
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_LoginSucessCallback('"+safeInfo +"')");
                }else{
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_LoginFailCallback('"+safeInfo +"')");
                }
            }
        });
    }
    public static String JavaGetMMcValue(String key){
        return MmChnlManager.getValueForKey(key);
    }

    public static String JavaGetAdPositionParam(String key, String key2) {
        String value = GameManager.getInstance().getAdPositionParam(key, key2);
        Log.d("JavaGetAdPositionParam", value);
        // An empty value is replaced by the literal text "null", so script can test for a fixed
        // marker instead of an empty string.
        if (value.isEmpty()) {
            return "null";
        }
        return value;
    }

    public static void JavaEvent2(String str, String param){
        Log.d("JavaEvent2",str);
        GameManager.getInstance().TJCustomEvent(str,param);
    }

    public static void  JavaEventBouns(float amount, int type){
        Log.d("JavaEventBouns","Bouns");
    }
    public static void JavaEventBounsItem(String name, int type, float number, int amount){
        Log.d("JavaEventBounsItem",name);
    }

    public static void  JavaEventBuy(String name,int number,float money ){
        Log.d("JavaEventBuy","buy");
    }
    public static void JavaEventFinishLevel( String levelName,  String gameType){
        Log.d("JavaEventFinishLevel",levelName);
        GameManager.getInstance().finishLevel(levelName,gameType);
    }

    /**
     * param holds pairs separated by # with key and value split by a colon. For example
     * "lv:3#mode:hard" gives {lv=3, mode=hard}. A piece without a colon is skipped, "a:b:c" keeps
     * only a=b, and a repeated key keeps its last value.
     */
    public static void JavaEventMap( String str,  String param){
        Log.d("JavaEventMap",str);
        HashMap<String, String> map = new HashMap<String, String>();
        String[] paramList = param.split("#");
        for(int i = 0;i<paramList.length;i++){
            String[] keyValue = paramList[i].split(":");
            if(keyValue.length> 1){
                map.put(keyValue[0],keyValue[1]);
            }

        }
        GameManager.getInstance().TJCustomEvent(str,map);
    }

    public static void JavaEventPay(float money,float coin, int type){
        Log.d("JavaEventPay","pay");
        GameManager.getInstance().TJPay(money,coin,type);
    }

    public static void JavaEventStartLevel(String name ){
        Log.d("JavaEventStartLevel",name);
        GameManager.getInstance().startLevel(name);
    }
    public static void JavaEventUse(String name,int amount, float money){
        Log.d("JavaEventUse","use");
    }
    /**
     * The event name is sent both as the event and as a single map entry mapping the name to
     * itself, alongside the numeric amount.
     */
    public static void JavaEventValue(String name, int amount){
        Log.d("JavaEventValue",name);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(name, name);
        GameManager.getInstance().TJEventValue(name, map, amount);
    }
}
