/*
 * Holds the package-wide preference store that App fills in at startup.
 */
package com.obneno.upai;

import com.obneno.upai.util.PrefsStore;

/**
 * 应用中使用到的资源
 */
public class AppStore {

    static PrefsStore prefs;

}
