/*
 * Callbacks the password screen sends its presenter for edits, focus loss, submit and display,
 * plus the encryption values a password submit needs.
 */
package cylazo;

import com.lorsatix.webapilibrary.model.EncryptionParams;

public interface PasswordPresenter {

    /**
     * This shall call completeLogin after successfully logged-in.
     */
    void onSubmit();

    void onPasswordChanged();

    void onPasswordFocusLost();

    void onConfirmChanged();

    void onConfirmFocusLost();

    void onScreenShown();

    void setEncryptionParams(EncryptionParams encryptionParams);
}
