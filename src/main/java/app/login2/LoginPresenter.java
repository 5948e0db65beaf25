package app.login2;

/**
 * What the returning-user login screen (SubsequentLoginActivity) asks of its presenter.
 */
public interface LoginPresenter {
    /** Shows the stored user and verifies the device. */
    void start();

    /** Re-checks the typed PIN's length and enables the login button accordingly. */
    void onPinChanged();

    /** Logs in with the credential stored when easy login was enabled (after a fingerprint match). */
    void loginWithStoredCredential();

    /** The optional update was skipped: the next device check says so. */
    void onSkipUpdate();

    /** Logs in with the typed PIN. */
    void onLoginClicked();

    /** Sends the device check, with the SafetyNet result when there is one (else null). */
    void verifyDeviceIntegrity(String safetyNetPayload);
}
