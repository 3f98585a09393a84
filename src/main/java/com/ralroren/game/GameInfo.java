package com.ralroren.game;

import com.ralroren.channel.BaseGame;

public class GameInfo extends BaseGame {
    public GameInfo(){
        // 是否需要游戏加载网页
        mIsShowSplash = true;
    }
}
