package fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.lorsatix.paylahmerchant.common.fingerprint_dialog.FingerprintAuthenticationDialogFragment;

import java.security.Signature;

/**
 * Starts fingerprint authentication: the fingerprint dialog reads the sensor with the given
 * signature as its crypto object and reports the result to the activity that shows it.
 */
public class FingerprintAuthenticator {

    static final String DIALOG_TAG = "fingerprint_dialog";

    private FingerprintAuthenticationDialogFragment dialog;

    /** Makes the dialog this authenticator shows. */
    public FingerprintAuthenticator create() {
        dialog = new FingerprintAuthenticationDialogFragment();
        return this;
    }

    /**
     * Shows the dialog on the activity. The signature must already be initialised for signing;
     * a recognised finger unlocks it for the activity's next step.
     */
    public void authenticate(Activity activity, Signature signature) {
        dialog.setCryptoObject(new FingerprintManager.CryptoObject(signature));
        dialog.show(activity.getFragmentManager(), DIALOG_TAG);
    }
}
