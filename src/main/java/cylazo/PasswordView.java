/*
 * Operations the presenter needs from the password screen: both field texts, the saved-login
 * choice, errors tagged by field, and navigation once saving succeeds. Dialog and string calls
 * come through TextOutput.
 */
package cylazo;

import android.widget.EditText;
import android.widget.TextView;

import app.ui.TextOutput;

public interface PasswordView extends TextOutput {

    String getPasswordText();

    EditText getPasswordInput();

    String getConfirmText();

    boolean isSaveLoginChecked();

    String getDeviceData();

    void showError(final String error, final String tag);

    void showPinKeyboard();

    void setLoginEnabled(boolean enabled);

    /**
     * Called when {@link EnableCylaZoPresenter#completeLogin()} successfully completed.
     */
    void openAccountDetailsVerification();

    void hidePinFields();

    /**
     * The presenter treats this label's visibility and text as the record of which password error
     * is showing.
     */
    TextView getPinErrorLabel();
}
