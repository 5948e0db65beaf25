/*
 * Immutable pair of a validation code and its message; only the message has a getter.
 */
package app.qr;

public class ValidationError {
    private int code;
    private String message;

    public ValidationError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
