/*
 * Shows a short toast using the Context from App.getInstance(), so callers need no Context of
 * their own.
 */
package com.obneno.upai.util;

import android.widget.Toast;

import com.obneno.upai.App;

public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
