package app.accountdetails;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

/**
 * Shows the user, organisation and outlet that the login stored, and ends the first-time login
 * when the user confirms them.
 */
public class AccountDetailsVerificationPresenterImpl extends ViewHelperBase implements AccountDetailsVerificationPresenter {

    private final AccountDetailsVerificationView view;

    public AccountDetailsVerificationPresenterImpl(AccountDetailsVerificationView view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setToolbarTitle(view.getString(R.string.login_account_details_title));
        UserInfo info = AppPreferences.getInstance().getUserInfo();
        if (info != null) {
            view.setName(info.name);
            view.setMobileNo(info.mobileNo);
            // As on the profile screen, only the e-mail is masked.
            view.setEmail(info.email == null ? "" : PaymentUtils.maskEmail(info.email));
            view.setRole(info.role);
        }
        if (AppPreferences.getInstance().getOrganisationInfo() != null) {
            view.setOrganisationName(AppPreferences.getInstance().getOrganisationInfo().name);
        }
        if (AppPreferences.getInstance().getOutletInfo() != null) {
            view.setOutletName(AppPreferences.getInstance().getOutletInfo().name);
        }
    }

    /** The first-time login is done; the tour runs once before home. */
    @Override
    public void onNextClicked() {
        AppPreferences.getInstance().setFirstTimeLogin(false);
        if (AppPreferences.getInstance().isJoyrideShown()) {
            view.navigateToHome();
        } else {
            view.navigateToJoyRide();
        }
    }
}
