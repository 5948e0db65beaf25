package loginpreview;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.ui.AppPreferences;

/**
 * First-time login: a user who has not finished it on this device, logs in with a one-time
 * registration code (OTRC) or must reset the PIN first passes the second factor (OTP), which
 * leads on to setting the PIN and easy login. Otherwise easy login is offered when the device has
 * a fingerprint sensor, and the account details come last.
 */
public class FirstTimeLoginPreviewPresenterImpl implements FirstTimeLoginPreviewPresenter {

    private final FirstTimeLoginPreviewView view;

    public FirstTimeLoginPreviewPresenterImpl(FirstTimeLoginPreviewView view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.showStepDetails(view.getString(needsSecondFactor()
                ? R.string.login_first_time_steps_with_otp : R.string.login_first_time_steps));
    }

    @Override
    public void onNextClicked() {
        if (needsSecondFactor()) {
            view.navigateToSecondFactor();
        } else if (view.isFingerprintAvailable()) {
            view.navigateToCylaZo();
        } else {
            view.navigateToAccountVerification();
        }
    }

    private boolean needsSecondFactor() {
        UserInfo info = AppPreferences.getInstance().getUserInfo();
        return AppPreferences.getInstance().isFirstTimeLogin()
                || (info != null && ("OTRC".equals(info.userLoginType) || "Y".equals(info.forgotPwdReqFlag)));
    }
}
