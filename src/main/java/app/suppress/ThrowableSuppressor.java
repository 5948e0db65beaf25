/*
 * Records one throwable as suppressed by another. On Android API 19 or higher, or when the SDK
 * level cannot be read, it uses Throwable.addSuppressed, which exists from that level; otherwise
 * it defers to the parent class. The SDK level is read reflectively once, in the nested holder's
 * static initializer, on first use.
 */
package app.suppress;

import eb.Suppressor;
import kb.ParamChecks;

public class ThrowableSuppressor extends Suppressor {
    // Reads Build.VERSION.SDK_INT reflectively; stays null when it is not available.
    private static final class SdkVersion {
        public static final Integer sdkInt;

        public static final SdkVersion instance = new SdkVersion();

        static {
            Integer fallback = null;
            Integer version;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                } else {
                    version = null;
                }
            } catch (Throwable e) {
                version = null;
            }
            // A non-Integer value, a zero or negative value, or any failure leaves sdkInt null,
            // which isAtLeastSdk treats as new enough.
            sdkInt = version != null && version.intValue() > 0 ? version : fallback;
        }
    }

    // An unknown SDK level counts as new enough.
    private final boolean isAtLeastSdk(int level) {
        Integer sdkInt = SdkVersion.sdkInt;
        return sdkInt == null || sdkInt.intValue() >= level;
    }

    @Override // eb.Suppressor
    public void reportSuppressed(Throwable cause, Throwable exception) {
        // Both arguments must be non-null before either branch runs.
        ParamChecks.requireParameter(cause, "cause");
        ParamChecks.requireParameter(exception, "exception");
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.reportSuppressed(cause, exception);
        }
    }
}
