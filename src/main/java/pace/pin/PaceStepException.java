package pace.pin;

/**
 * Checked exception holding just a message; runPace extracts its error number.
 */
public class PaceStepException extends Exception {
    public PaceStepException(String message) {
        super(message);
    }

}
