/*
 * Base for view helpers that hands length checks and error-code lookups to PaymentUtils, so
 * subclasses validate input and map error codes to message and title resources the same way.
 */
package app.ui;

public abstract class ViewHelperBase {

    public static boolean isMinLength(String data, int minLength) {
        return PaymentUtils.isMinLength(data, minLength);
    }

    protected boolean matchesRange(String data, int minValue, int maxValue) {
        return PaymentUtils.isLengthInRange(data, minValue, maxValue);
    }

    public int getErrorMessageResId(int errorCode) {
        return PaymentUtils.getErrorMessageResId(errorCode);
    }

    public int getErrorTitleResId(int errorCode) {
        return PaymentUtils.getErrorTitleResId(errorCode);
    }
}
