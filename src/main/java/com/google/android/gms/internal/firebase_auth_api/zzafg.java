package com.google.android.gms.internal.firebase_auth_api;

import java.lang.reflect.Method;

/**
 * Throwable helper functions.
 */
public final class zzafg {

    /**
     * Invokes {@link Throwable#addSuppressed(Throwable)} via reflection.
     */
    public static void zza(Throwable t, Throwable e) {
        try {
            // A runtime without addSuppressed throws here, and the step is skipped.
            final Method addSuppressedMethod = Throwable.class.getDeclaredMethod(
                    "addSuppressed", new Class[] {Throwable.class});
            // Any failure is swallowed, so t stays unchanged.
            addSuppressedMethod.invoke(t, e);
        } catch (Exception ignored) {
            // any exception can be ignored
        }
    }

}
