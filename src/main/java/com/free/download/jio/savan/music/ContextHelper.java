/*
 * Keeps the Context passed to its constructor in a private final field and offers no methods.
 */
package com.free.download.jio.savan.music;

import android.content.Context;

/**
 * Holds the application context for the screen that makes it.
 */
public class ContextHelper {
    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
