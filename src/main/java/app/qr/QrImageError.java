package app.qr;

/**
 * Why a PayNow code could not be made: a missing payload field or a failed encoding.
 */
public class QrImageError {
    private final String message;

    public QrImageError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
