package app.ui.contract;

import com.scottyab.rootbeer.RootBeer;
import app.ui.TextOutput;

/**
 * Contract for the fingerprint login screen (EnableTouchIdActivity): the PIN, the device checks
 * and the way out.
 */
public interface PaymentView extends TextOutput {

    String getSdkData();

    RootBeer getRootBeer();

    void setSubmitEnabled(boolean canSubmit);

    boolean isDeviceRooted();

    void finishWithSuccess();

    void checkFingerprint();

    String getPassword();

    void showRootedDeviceDialog();

    void navigateBack();
}
