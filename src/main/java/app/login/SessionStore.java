package app.login;

import com.lorsatix.webapilibrary.model.EncryptionParams;

import java.util.List;

/**
 * What the login screen (LoginActivity) asks of its presenter (LoginPresenter2): input checks,
 * login, the device check, and the organisations, T&C text and encryption parameters a login
 * leaves behind.
 */
public interface SessionStore {
    List getMarsUserInfoList();

    void verifyDeviceIntegrity(String safetyNetPayload, boolean loginClick);

    void onInputChanged();

    void onSkipUpdate();

    void onLoginClicked();

    String getTncContent();

    EncryptionParams getEncryptionParams();
}
