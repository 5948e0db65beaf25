/*
 * Exposes five native methods with no Java bodies and no state. Each call throws
 * UnsatisfiedLinkError unless its native implementation has been loaded.
 */
package com.caldefen.android.internal.lorriro.engine;

import android.content.Context;

public class NativeThreatsChecker {
    public NativeThreatsChecker() {
    }

    public native boolean checkForSuFilesNative(Object[] checkPaths, int pathLength);

    public native byte[] checkForVncSshTelnet();

    public native int dexOptFunction(String dexPath, String outputDirectory);

    public native String[] findSuidSgidFiles();

    public native String listPortUsing(Context context);
}
