package app.accountdetails;

/**
 * Fills the account details screen and leaves it once the user confirms.
 */
public interface AccountDetailsVerificationPresenter {
    void start();

    void onNextClicked();
}
