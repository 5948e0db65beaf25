package presenter;

/**
 * What the tutorial screen tells its presenter.
 */
public interface TutorialPresenter {

    /** Called once the views are ready: offers the language choice on the first run. */
    void initialize();

    /** Prepares the server session (the handshake) while the user reads the pages. */
    void start();

    /** Next on page currentPage: the next page, or from the last one the checks and login. */
    void onNextClicked(int currentPage);

    /** The SafetyNet result (JWS) of verifyDeviceIntegrity, sent to the server for affirmation. */
    void onAttestationResult(String jws);

    /** The user skipped the optional update: later requests say so. */
    void onUpdateDialogClosed();
}
