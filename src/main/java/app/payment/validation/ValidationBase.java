/*
 * Provides validators with one result type, a validity flag plus a numeric code, built only
 * through newResult.
 */
package app.payment.validation;

public abstract class ValidationBase {

    public static class ValidationResult {
        public int code;
        public boolean valid;

        ValidationResult(boolean valid, int code) {
            this.valid = valid;
            this.code = code;
        }
    }

    ValidationResult newResult(boolean valid, int code) {
        return new ValidationResult(valid, code);
    }
}
