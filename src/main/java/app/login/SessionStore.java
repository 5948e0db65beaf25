package app.login;

import com.lorsatix.webapilibrary.model.EncryptionParams;

import java.util.List;

/**
 * Session access for screens that need QR info, T&C text or encryption parameters.
 */
public interface SessionStore {
    List getQrInfoList();

    void saveSession(String message, boolean b);

    void clearSession();

    void resume();

    void logout();

    String getTncContent();

    EncryptionParams getEncryptionParams();
}
