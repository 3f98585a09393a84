/*
 * Shows a short toast with the given text.
 */
package com.ralroren.channel;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
