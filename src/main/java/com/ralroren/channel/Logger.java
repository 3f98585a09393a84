/*
 * Debug and error logging under one tag, switched off entirely when isOpen is false.
 */
package com.ralroren.channel;

import android.util.Log;

public class Logger {

    private static final String TAG = "game_log";
    private static boolean isOpen = true;

    public static void d(String log) {
        if (isOpen) {
            Log.d(TAG, log);
        }
    }

    public static void e(String log) {
        if (isOpen) {
            Log.e(TAG, log);
        }
    }
}
