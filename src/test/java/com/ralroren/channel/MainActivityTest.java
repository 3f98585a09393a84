/*
 * Robolectric tests of how MainActivity wires the page to the channel. They drive the JavaScript
 * bridge registered as "android", the back key, the WebViewClient and the activity lifecycle. They
 * check the results through game_log messages, toasts, started intents and the web view's last
 * loaded URL. Each test gets a freshly set-up activity from its field initializer.
 */
package com.ralroren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.ralroren.game.GameApp;
import com.ralroren.game.MainActivity;
import com.ralroren.game.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final GameWebView webView = activity.findViewById(R.id.web_view);

    /**
     * Collects only the message text of every game_log entry, whatever its level, so tests can
     * match exact lines.
     */
    private static List<String> gameLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game_log")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Returns the object the activity registered as the JavaScript interface named android, the
     * same one that page scripts call.
     */
    private GameWebView.WebInteractive bridge() {
        return (GameWebView.WebInteractive) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void launchLoadsChannelUrlAndInitsChannel() {
        assertEquals("http://m.gamechannel.example/game/index.html", shadowOf(webView).getLastLoadedUrl());
        BaseChannel channel = (BaseChannel) ChannelHelper.getInstance();
        // The channel must hold the application itself, a GameApp, in mContext, and the launched
        // activity in mActivity.
        assertSame(RuntimeEnvironment.getApplication(), channel.mContext);
        assertSame(GameApp.class, channel.mContext.getClass());
        assertSame(activity, channel.mActivity);
    }

    @Test
    public void payFromPageReachesChannelWithEachOrder() {
        // Each call parses its JSON into a PayParam and logs doPay: plus its toString, so both
        // orders appear as separate lines.
        bridge().dopay("{\"orderId\":\"A1\",\"productName\":\"gold\",\"price\":\"6\"}");
        bridge().dopay("{\"orderId\":\"B2\",\"productName\":\"gem\",\"price\":\"30\"}");

        List<String> log = gameLog();
        assertTrue(log.contains("doPay:PayParam{orderId=A1, productName=gold, price=6}"));
        assertTrue(log.contains("doPay:PayParam{orderId=B2, productName=gem, price=30}"));
    }

    @Test
    public void createAndUpdateRoleUploadRoleInfo() {
        // Creating and updating a role both go to doUploadRoleInfo; only roleLevel differs between
        // the two lines.
        bridge().docreaterole("{\"serverId\":\"1\",\"roleId\":\"r7\",\"roleName\":\"Li\",\"roleLevel\":\"1\"}");
        bridge().doupdaterole("{\"serverId\":\"1\",\"roleId\":\"r7\",\"roleName\":\"Li\",\"roleLevel\":\"12\"}");

        List<String> log = gameLog();
        assertTrue(log.contains("doUploadRoleInfo:RoleInfo{serverId=1, roleId=r7, roleName=Li, roleLevel=1}"));
        assertTrue(log.contains("doUploadRoleInfo:RoleInfo{serverId=1, roleId=r7, roleName=Li, roleLevel=12}"));
    }

    @Test
    public void backAsksAgainAndResetsAfterTwoSeconds() {
        // A first back press logs doExit and shows the prompt toast but keeps the activity open.
        activity.onBackPressed();
        assertTrue(gameLog().contains("doExit"));
        assertEquals("再按一次退出游戏！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Advancing the main looper by 2000 ms runs anything posted with that delay. The next
        // press then counts as a first press again: a second toast and still no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webViewClientRoutesUrls() {
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A weixin: URL is handed to the system as an ACTION_VIEW intent carrying the same URI.
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), intent.getData());

        String payUrl = "http://pay.gamepay.example/order?id=9";
        client.shouldOverrideUrlLoading(webView, payUrl);
        assertEquals(payUrl, shadowOf(webView).getLastLoadedUrl());
        // The tenpay URL loads with a Referer header equal to the pay page loaded just before it.
        client.shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/cgi-bin/pay?id=9");
        assertEquals("https://wx.tenpay.com/cgi-bin/pay?id=9", shadowOf(webView).getLastLoadedUrl());
        assertEquals(payUrl, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        // Other http URLs simply load in the view.
        client.shouldOverrideUrlLoading(webView, "http://m.gamechannel.example/other.html");
        assertEquals("http://m.gamechannel.example/other.html", shadowOf(webView).getLastLoadedUrl());

        // no app handles weixin: here, so the view must not crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting the weixin: intent fails because nothing resolves it,
        // so the client must absorb that and load nothing.
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2");
        assertEquals("http://m.gamechannel.example/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void lifecycleReachesChannel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This sequence passes through each callback the channel forwards, so doPause, doStop,
        // doRestart and doDestroy must each appear in game_log.
        controller.pause().stop().restart().stop().destroy();

        List<String> log = gameLog();
        for (String call : new String[] {"doPause", "doStop", "doRestart", "doDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }
}
