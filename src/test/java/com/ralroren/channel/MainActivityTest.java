package com.ralroren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.ralroren.game.GameApp;
import com.ralroren.game.MainActivity;
import com.ralroren.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLoadsChannelUrlAndInitsChannel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GameWebView webView = activity.findViewById(R.id.web_view);

        assertEquals("http://m.gamechannel.example/game/index.html", shadowOf(webView).getLastLoadedUrl());
        BaseChannel channel = (BaseChannel) ChannelHelper.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), channel.mContext);
        assertSame(GameApp.class, channel.mContext.getClass());
        assertSame(activity, channel.mActivity);
    }
}
