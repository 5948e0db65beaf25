package app.login;

import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;

import com.scottyab.rootbeer.RootBeer;
import app.ui.TextOutput;

/**
 * Login screen contract (LoginActivity): the typed organisation ID, user ID, e-mail and PIN, the
 * device checks, and the screens and dialogs a login leads to.
 */
public interface PaymentView extends TextOutput {
    void showIntegrityFailure(boolean isTimeOut);

    void showForgotPinDialog(int titleRes, int messageRes);

    void startSafetyNetCheck();

    void openJoyRide();

    String getSdkData();

    String getOrganisationId();

    String getUserIdInput();

    String getPassword();

    void openChooseOrg(String encPwd, String mobilesdkdata, String ngEncrypted, String ngencoding, String ssoType, EncryptionParams encryptionParams, String ssoToken);

    RootBeer getRootBeer();

    String getEmail();

    void onUpdateRequired(CommonResponse response);

    void setLoginEnabled(boolean enabled);

    void showHome();

    void openTermsAndConditions();

    void openFirstTimeLoginPreview();
}
