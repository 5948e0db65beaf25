/*
 * Handler whose a method rethrows the given error as is, letting a checked exception escape
 * without being declared.
 */
package app.errors;

import cb.d_2;

public final class SneakyThrower implements c0.b_2 {
    @Override
    public Object a(c0.a_2 error, d_2 invocation) {
        try {
            throw error;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so the compiler never checks T.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
