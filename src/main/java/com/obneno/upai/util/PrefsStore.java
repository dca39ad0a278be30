/*
 * Wraps the private SharedPreferences file "u_pai". One editor, created in the constructor, is
 * reused for every write, and each put is committed at once. Missing keys read back as "".
 */
package com.obneno.upai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("u_pai", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded. That result is ignored
        // here.
        editor.commit();
    }

    public String getString(String key) {
        // A missing key and a stored "" return the same value.
        return prefs.getString(key, "");
    }
}
