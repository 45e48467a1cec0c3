/*
 * Robolectric tests drive JavaBridge's static entry points against the GameManager, PayManager and
 * SocialManager singletons and check the effects through Android log lines. Calls into those
 * managers appear under their own class's tag. Scripts sent to JS appear under "evalString",
 * prefixed with the name of the thread that ran them. Each test starts from reset singleton state
 * and a freshly launched AppActivity, whose onCreate wires the ad and pay results to JavaBridge.
 * Scripts reach JS through runOnGLThread, so js() waits for the GL thread to drain before it reads
 * the log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.vimedia.core.kinetic.jni.MmChnlManager;
import com.vimedia.core.kinetic.jni.Signature;
import com.vimedia.game.GameManager;
import com.vimedia.pay.manager.PayManager;
import com.vimedia.social.SocialManager;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JavaBridgeTest {
    /**
     * getInstance returns one static instance, so these objects and their public state outlive
     * each test, and JavaBridge sees the same ones.
     */
    private final GameManager game = GameManager.getInstance();
    private final SocialManager social = SocialManager.getInstance();
    private Intent launch;
    private AppActivity activity;

    /**
     * The reset must come before the activity is built, so that a ready ad, exit support, the paid
     * flag or a user left by an earlier test cannot change this test's results.
     */
    @Before
    public void launch() {
        game.readyAds.clear();
        game.supportExit = false;
        PayManager.getInstance().setPaid(false);
        social.user = null;
        // Resolving the launcher intent, rather than naming the class, lets
        // startJoinsTheSdkResultsToJs check that the package's launch entry is AppActivity.
        // setup() runs onCreate, which sets the instance and registers both result callbacks.
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.cocos2dx.javascript");
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /**
     * Messages come back in the order they were logged, and the assertions compare whole lists, so
     * order and count both matter.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached JS, once the GL thread has run all that was posted to it. */
    private List<String> js() throws InterruptedException {
        // The GL handler thread runs posts in order, so once this posted countDown has run, every
        // evalString posted before it has run too. The 5-second bound fails the test instead of
        // hanging if the thread never gets there.
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return logs("evalString");
    }

    /**
     * The expected message is the thread name "GLThread", then ": ", then the script, so a match
     * also proves that the script ran on the GL thread.
     */
    private static String gl(String call) {
        return "GLThread: OfferHelper." + call;
    }

    @Test
    public void startJoinsTheSdkResultsToJs() throws InterruptedException {
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, AppActivity.getInstance());
        // readyAds was cleared, so isAdReady("video") is false and openAd passes 1. paid is false,
        // so pay passes 1. Two "1" scripts in JS show that AppActivity's callbacks forward both
        // results.
        game.openAd("video");
        PayManager.getInstance().pay(7);
        assertEquals(List.of(gl("JavaBridge_OpenAdCallback(\"1\")"), gl("JavaBridge_PayIDCallback(\"1\")")), js());
    }

    private void exitRefused(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM. checkExit turns it into a SecurityException carrying
        // the status. checkPermission allows everything else, including the restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // These checks run after the exit was refused: the test expects that the bridge had
        // already told GameManager and finished the activity.
        assertTrue(logs("GameManager").contains("applicationExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutSdkSupportExitsAtOnce() {
        // JavaIsExit gives the flag as the string "false", not a boolean.
        assertEquals("false", JavaBridge.JavaIsExit());
        exitRefused(JavaBridge::JavaExitGame);
        assertFalse(logs("GameManager").contains("openExitGame"));
    }

    @Test
    public void exitWithSdkSupportExitsFromItsDialog() {
        // openExitGame runs PayManager's game-exit callback. The expected order, openExitGame then
        // applicationExit, means the exit happens inside that callback.
        game.supportExit = true;
        assertEquals("true", JavaBridge.JavaIsExit());
        exitRefused(JavaBridge::JavaExitGame);
        assertEquals(List.of("openExitGame", "applicationExit"), logs("GameManager"));
    }

    @Test
    public void payReportsUnpaidThenPaid() throws InterruptedException {
        assertFalse(JavaBridge.JavaIsUnlockGame());
        // orderPay forwards the id to PayManager.pay, which passes 1 while unpaid and 0 once paid,
        // giving "1" and then "0" in JS.
        JavaBridge.JavaPayID("5");
        PayManager.getInstance().setPaid(true);
        JavaBridge.JavaPayID("6");
        assertEquals(List.of("orderPay 5", "orderPay 6"), logs("GameManager"));
        assertEquals(List.of(gl("JavaBridge_PayIDCallback(\"1\")"), gl("JavaBridge_PayIDCallback(\"0\")")), js());
        // The id is parsed as an int. "12a" is expected to throw out of JavaPayID rather than
        // reach orderPay.
        assertThrows(NumberFormatException.class, () -> JavaBridge.JavaPayID("12a"));
    }

    @Test
    public void openAdOpensReadyAdsAndBannersOnly() throws InterruptedException {
        game.readyAds.add("video");
        assertTrue(JavaBridge.JavaIsAdReady("video"));
        // Expected outcomes: the ready video ad is opened and reports 0; banner is opened although
        // not ready and reports 1; plaque is neither ready nor a banner, so it is never opened,
        // yet JS still gets 1. That gives three callbacks but only two openAd lines.
        JavaBridge.JavaOpenAd("video");
        JavaBridge.JavaOpenAd("banner");
        JavaBridge.JavaOpenAd("plaque");
        assertEquals(List.of("openAd video", "openAd banner"), logs("GameManager"));
        assertEquals(List.of(gl("JavaBridge_OpenAdCallback(\"0\")"), gl("JavaBridge_OpenAdCallback(\"1\")"),
                gl("JavaBridge_OpenAdCallback(\"1\")")), js());
    }

    @Test
    public void originAdCloseAndPositionParamReachTheSdk() {
        JavaBridge.JavaOpenOriginAd("msg", 300, 200, 10, 20);
        JavaBridge.JavaCloseAd("msg");
        assertEquals(List.of("openAd msg 300x200 at 10,20", "closeAd msg"), logs("GameManager"));
        assertEquals("null", JavaBridge.JavaGetAdPositionParam("msg", "x"));
        // GameManager joins both keys with a dot, so "msg.x" is the entry this call reads.
        game.adPositionParams.put("msg.x", "12");
        assertEquals("12", JavaBridge.JavaGetAdPositionParam("msg", "x"));
    }

    /**
     * These three keys are read from the login result; headimgUrl is added separately where a test
     * needs it.
     */
    private static Map<String, String> user(String openid, String token, String nickname) {
        Map<String, String> user = new HashMap<>();
        user.put("openid", openid);
        user.put("accesstoken", token);
        user.put("nickname", nickname);
        return user;
    }

    @Test
    public void loginSendsTheUserToJsEscaped() throws InterruptedException {
        // Only agent type 1 is supported. The SocialManager log shows that Wx logs in with type 1
        // and Ali with type 8, and that each login is followed by updateUserInfo of the same type.
        social.supportedAgents.add(1);
        assertTrue(JavaBridge.JavaIsSupportWx());
        assertFalse(JavaBridge.JavaIsSupportAli());
        social.user = user("o1", "t1", "nick");
        JavaBridge.JavaWxLogin();
        social.user = user("o'1", "t\\1", "nick");
        social.user.put("headimgUrl", "h");
        JavaBridge.JavaAliLogin();
        assertEquals(List.of("login 1", "updateUserInfo 1", "login 8", "updateUserInfo 8"), logs("SocialManager"));
        // The expected script holds openid, token, head image and the encoded nickname, joined by
        // commas inside single quotes; a missing headimgUrl gives null. A quote or backslash in a
        // value is escaped: o'1 becomes o\'1 and t\1 becomes t\\1 (doubled again in the Java
        // literals), so the JS string stays closed.
        assertEquals(List.of(gl("JavaBridge_LoginSucessCallback('o1,t1,null,bmljaw==')"),
                gl("JavaBridge_LoginSucessCallback('o\\'1,t\\\\1,h,bmljaw==')")), js());
    }

    @Test
    public void loginFailsWhenRefusedOrWithoutOpenid() throws InterruptedException {
        // user is null, so login gets return code 0. The second login succeeds, but its empty
        // openid must still fail.
        JavaBridge.socialLogin(1);
        social.user = user("", "t1", "nick");
        JavaBridge.socialLogin(1);
        assertEquals(List.of(gl("JavaBridge_LoginFailCallback('error')"), gl("JavaBridge_LoginFailCallback('error')")),
                js());
    }

    @Test
    public void signingGivesTheKeyAndTheSdkSignature() {
        assertEquals("YOUR_SIGN_KEY", JavaBridge.JavaGetSignKeyString());
        Signature.signature = "s1";
        assertEquals("s1", JavaBridge.JavaNativeSignature());
    }

    @Test
    public void moreGamesAsksAndOpensTheSdk() {
        game.moreGameBtn = true;
        assertTrue(JavaBridge.JavaIsMoreGame());
        JavaBridge.JavaOpenMoreGame();
        assertEquals(List.of("openMoreGame"), logs("GameManager"));
    }

    @Test
    public void webPagesOpenInTheSdk() {
        JavaBridge.JavaOpenFeedBack("report");
        JavaBridge.JavaOpenUrlWebb("https://example.com/", "Title");
        JavaBridge.JavaOpenUserAgreement();
        JavaBridge.JavaOpenUserPrivacy();
        assertEquals(List.of("openFeedback", "openDialogWeb https://example.com/ Title", "openUserAgreementByWeb",
                "openPrivacyPolicy"), logs("GameManager"));
    }

    @Test
    public void appInfoComesFromTheSdk() {
        // Each of these six keys maps to its own GameManager getter; any other key gives "".
        for (String key : List.of("prjid", "appid", "imei", "lsn", "package_name", "channel")) {
            game.appInfo.put(key, key + "-value");
            assertEquals(key + "-value", JavaBridge.JavaGetAppInfoString(key));
        }
        assertEquals("", JavaBridge.JavaGetAppInfoString("other"));
    }

    @Test
    public void channelValueComesFromTheSdk() {
        MmChnlManager.values.put("k", "v");
        assertEquals("v", JavaBridge.JavaGetMMcValue("k"));
    }

    @Test
    public void vibrateRunsTheVibrator() {
        JavaBridge.JavaVibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's shadow records whether the vibrator is running and for how long.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void eventsReachTheSdk() {
        JavaBridge.JavaEvent2("e2", "p");
        // "#" splits the pairs and ":" splits key from value. The piece "x", which has no ":", is
        // dropped, and "a:b:c" keeps only a=b.
        JavaBridge.JavaEventMap("map", "lv:3#mode:hard#x");
        JavaBridge.JavaEventMap("map", "a:b:c");
        JavaBridge.JavaEventValue("coins", 5);
        JavaBridge.JavaEventPay(6f, 60f, 1);
        JavaBridge.JavaEventStartLevel("1");
        JavaBridge.JavaEventFinishLevel("1", "hard");
        // The expected map is a HashMap, so its toString order matches the map passed to
        // TJCustomEvent. JavaEventValue uses the event name as both key and value.
        assertEquals(List.of("TJCustomEvent e2 p", "TJCustomEvent map " + new HashMap<>(Map.of("lv", "3", "mode", "hard")),
                "TJCustomEvent map {a=b}", "TJEventValue coins {coins=coins} 5", "TJPay 6.0 60.0 1", "startLevel 1",
                "finishLevel 1 hard"), logs("GameManager"));
    }

    @Test
    public void nativeCallbackReturnsWhatTheDispatcherReturns() {
        Object arg = new Object();
        // The same object must come back, and the "j" log must hold the five values joined by
        // commas.
        assertSame(arg, ms.bd.c.h.b(1, 2, 3L, "t", arg));
        assertEquals(List.of("1,2,3,t," + arg), logs("j"));
    }
}
