/*
 * Holds a single private native method that takes a Context. The class keeps no state.
 */
package com.caldefen.android.internal.lorriro.util;

import android.content.Context;

public class AppCompatUtil
{
    public AppCompatUtil() {
    }

    private native boolean drawingOverOtherAppsStatus(Context appContext);
}
