package app.login2;

import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.scottyab.rootbeer.RootBeer;

import java.io.File;

import app.ui.TextOutput;

/**
 * The returning-user login screen as SubsequentLoginPresenter drives it.
 */
public interface LoginView extends TextOutput {
    void showUserId(String userId);

    void showProfilePicture(File pictureFile);

    String getPassword();

    /** Device data sent with the login (mobileSdkData). */
    String getMobileSdkData();

    /** A fresh root checker for the device check. */
    RootBeer getRootBeer();

    void setLoginButtonEnabled(boolean enabled);

    void showBanner(AppBannerNotificationInfo bannerNotificationInfo);

    void startSafetyNetCheck();

    /** True when the device was already found compromised; no request is sent then. */
    boolean isIntegrityCheckFailed();

    void showIntegrityFailure(boolean isTerminal);

    /** The device passed its check: fingerprint login may start. */
    void onFingerprintAvailable();

    /** Update status (9001 forced, 9002 optional): shows the update dialog. */
    void onUpdateRequired(CommonResponse response);

    /** Error whose dialog offers the forgot-PIN page (reset password required). */
    void showForgotPinDialog(int titleResId, int messageResId);

    void navigateToHome();

    void navigateToJoyRide();
}
