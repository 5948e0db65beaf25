package loginpreview;

import app.ui.TextOutput;

/**
 * The first-time login intro screen (FirstTimeLoginPreviewActivity).
 */
public interface FirstTimeLoginPreviewView extends TextOutput {
    void showStepDetails(String details);

    /** True when the device has a fingerprint sensor. */
    boolean isFingerprintAvailable();

    void navigateToSecondFactor();

    void navigateToCylaZo();

    void navigateToAccountVerification();
}
