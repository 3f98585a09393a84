/*
 * Holds the game URL and splash flag, filled in by subclasses.
 */
package com.ralroren.channel;

public class BaseGame {

    public String mGameUrl;

    public boolean mIsShowSplash;
}
