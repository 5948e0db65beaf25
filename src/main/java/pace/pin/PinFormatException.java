package pace.pin;

/**
 * Checked exception for a rejected PIN string, carrying its error number in the message.
 */
public class PinFormatException extends Exception {
    public PinFormatException(String message) {
        super(message);
    }
}
