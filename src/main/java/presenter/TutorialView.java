package presenter;

import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.scottyab.rootbeer.RootBeer;

import app.ui.TextOutput;

/**
 * The tutorial screen as its presenter drives it: pages, the language choice, the device
 * integrity check and the way on to login.
 */
public interface TutorialView extends TextOutput {

    void setCurrentPage(int page);

    void hideLoading();

    void showLanguageDialog();

    /** The root checker whose results go to the server with the affirmation. */
    RootBeer getRootBeer();

    /** Shows the update dialog of a 9001 (forced) or 9002 (optional) status. */
    void onUpdateRequired(CommonResponse commonResponse);

    /** Starts the SafetyNet attestation; its result comes back through onAttestationResult. */
    void verifyDeviceIntegrity();

    void showIntegrityFailure(boolean isFinish);

    void navigateToSubsequentLogin();

    void navigateToLogin(AppBannerNotificationInfo appBannerNotificationInfo);
}
