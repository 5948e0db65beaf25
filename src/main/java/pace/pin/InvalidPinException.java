/*
 * Checked exception carrying only a message, from which PaceSession parses an error number.
 */
package pace.pin;

public class InvalidPinException extends Exception {
    public InvalidPinException(String message) {
        super(message);
    }

}
