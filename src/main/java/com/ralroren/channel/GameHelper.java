/*
 * Holds the single game-info object, a GameInfo built when the class loads.
 */
package com.ralroren.channel;

import com.ralroren.game.GameInfo;

/**
 * 游戏信息单例
 */
public class GameHelper {

    private static final BaseGame sGame = new GameInfo();

    public static BaseGame getInstance() {
        return sGame;
    }
}
