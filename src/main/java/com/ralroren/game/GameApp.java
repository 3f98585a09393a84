/*
 * Application entry that initializes the channel SDK once at process start, before any activity
 * runs.
 */
package com.ralroren.game;

import android.app.Application;

import com.ralroren.channel.ChannelHelper;

public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化sdk
        ChannelHelper.getInstance().doApplicationInit(this);
    }
}
