/*
 * Sets splash on and a play URL ending in uid=, to which the user ID is appended.
 */
package com.ralroren.game;

import com.ralroren.channel.BaseGame;

public class GameInfo extends BaseGame {
    public GameInfo(){
        // 是否需要游戏加载网页
        mIsShowSplash = true;
        // 登录成功后在此地址后接用户ID
        mGameUrl = "http://m.gamechannel.example/game/play.html?uid=";
    }
}
