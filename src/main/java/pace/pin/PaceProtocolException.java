/*
 * Checked exception with a message only; runPace turns its embedded error number into a result
 * code.
 */
package pace.pin;

public class PaceProtocolException extends Exception {
    public PaceProtocolException(String message) {
        super(message);
    }
}
