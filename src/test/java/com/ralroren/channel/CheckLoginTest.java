/*
 * Robolectric tests of the channel's checkLogin, which posts the login form to a MockWebServer. A
 * code of 200 loads the game URL for the returned uid, and any other code or a non-JSON body shows
 * a failure toast. A supplied callback gets the raw body instead, and a failed connection is
 * logged. The answer arrives on OkHttp's thread and is then posted to the main looper, so each
 * test polls with idleUntil.
 */
package com.ralroren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralroren.game.MainActivity;
import com.ralroren.game.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginTest {

    private static final String CHANNEL_URL = "http://m.gamechannel.example/game/index.html";

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit builds a fresh test object for each test, so every test starts a new activity whose
     * page is at CHANNEL_URL, the value later asserted as unchanged.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final GameWebView webView = activity.findViewById(R.id.web_view);
    /**
     * Cast so that checkLogin can be called on the shared instance from ChannelHelper.
     */
    private final BaseChannel channel = (BaseChannel) ChannelHelper.getInstance();
    private final Map<String, String> map = new LinkedHashMap<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the answer that OkHttp posts to it has been handled. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle give the 5 s bound in the
        // failure message.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in 5 s", done.getAsBoolean());
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private String url() {
        return server.url("/channel/check").toString();
    }

    @Test
    public void successOpensGameForUid() throws Exception {
        answer("{\"result\":{\"code\":200,\"uid\":\"u42\"}}");
        map.put("token", "t 1");
        map.put("appid", "7");

        channel.checkLogin(url(), map, null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/channel/check", request.getPath());
        // Form encoding keeps the LinkedHashMap order and escapes the space, so token "t 1" and
        // appid "7" become token=t%201&appid=7.
        assertEquals("token=t%201&appid=7", request.getBody().readUtf8());
        // With code 200 the page loads the game URL with the uid appended, here mGameUrl + "u42".
        String gameUrl = GameHelper.getInstance().mGameUrl + "u42";
        idleUntil(() -> gameUrl.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void otherCodeOrBadBodyToastsFailure() throws Exception {
        answer("{\"result\":{\"code\":500,\"uid\":\"u42\"}}");
        channel.checkLogin(url(), map, null);
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // A non-JSON body takes the same failure path as a non-200 code.
        answer("<html>busy</html>");
        channel.checkLogin(url(), map, null);
        // The toast count adds up within one test, so the second failure brings it to 2.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(CHANNEL_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void callbackGetsRawBody() throws Exception {
        String body = "{\"result\":{\"code\":500}}";
        answer(body);
        String[] got = new String[1];

        channel.checkLogin(url(), map, result -> got[0] = result);

        idleUntil(() -> got[0] != null);
        assertEquals(body, got[0]);
        // With a callback the default handling is skipped: no toast is ever shown and the page
        // stays on CHANNEL_URL.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(CHANNEL_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void failedCallIsLogged() throws Exception {
        String url = url();
        // Shutting the server down first makes the connection fail, so the failure path must log
        // an error under the game_log tag that contains the URL.
        server.shutdown();

        channel.checkLogin(url, map, null);

        idleUntil(() -> ShadowLog.getLogsForTag("game_log").stream()
                .anyMatch(item -> item.type == android.util.Log.ERROR && item.msg.contains(url)));
    }
}
