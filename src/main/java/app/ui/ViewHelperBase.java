package app.ui;

/**
 * Each method only forwards its arguments, unchanged, to PaymentUtils and returns whatever that
 * call returns.
 */
public abstract class ViewHelperBase {

    public static boolean hasBitAt(String data, int i) {
        return PaymentUtils.isMinLength(data, i);
    }

    protected boolean matchesRange(String data, int minValue, int maxValue) {
        return PaymentUtils.isLengthInRange(data, minValue, maxValue);
    }

    public int toPixels(int dp) {
        return PaymentUtils.getErrorMessageResId(dp);
    }

    public int toSpacing(int dp) {
        return PaymentUtils.getErrorTitleResId(dp);
    }
}
