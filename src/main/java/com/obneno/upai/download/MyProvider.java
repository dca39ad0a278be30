/*
 * Declares a FileProvider subclass that adds no members of its own.
 */
package com.obneno.upai.download;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
