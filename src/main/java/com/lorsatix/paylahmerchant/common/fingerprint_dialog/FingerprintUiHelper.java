/*
 * Acts as the FingerprintManager callback for one authentication session at a time, turning sensor
 * events into icon and status-text changes and reporting the final outcome to a
 * FingerprintListener. startListening opens a session with a fresh CancellationSignal, and
 * stopListening cancels it, marking the cancel as self-caused so the error it triggers is ignored.
 * Help and failed-match events show a warning for 1600 ms, after which the hint returns. Hard
 * errors show the message and call onErrorDismiss after 1600 ms. A match shows the success state
 * and calls onSuccess after 500 ms. Instances are created only through the nested builder.
 */
package com.lorsatix.paylahmerchant.common.fingerprint_dialog;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    private final ImageView icon;
    private final TextView statusView;
    private final FingerprintManager fingerprintManager;

    private final FingerprintListener listener;
    /**
     * True between stopListening and the next startListening; it suppresses the error callback
     * that the cancel produces.
     */
    boolean selfCancelled;
    private CancellationSignal cancellationSignal;
    /**
     * Restores the hint colour, the hint text and the plain fingerprint icon after a temporary
     * warning.
     */
    private Runnable resetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(R.color.hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
            icon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    private FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon,
                                TextView errorTextView, FingerprintListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusView = errorTextView;
        this.listener = listener;
    }

    private void showErrorMessage(CharSequence errMsg) {

        final TextView textView = this.statusView;
        icon.setImageResource(R.drawable.ic_fingerprint_error);
        textView.setText(errMsg);
        textView.setTextColor(
                textView.getResources().getColor(R.color.warning_color, null));
        // Removing the pending reset before posting restarts the timer. For example, failures at 0
        // ms and 1000 ms reset the text at 2600 ms, not 1600 ms.
        textView.removeCallbacks(resetErrorTextRunnable);
        textView.postDelayed(resetErrorTextRunnable, 1600);
    }

    public boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Returns without any UI change or listener call when there is no sensor or no enrolled
     * fingerprint.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isFingerprintAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager
                .authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        icon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            // Cancelling makes the framework report a cancel error; the flag was set first so
            // onAuthenticationError ignores it.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!selfCancelled) {
            showErrorMessage(errString);
            // The listener call is delayed so the error text stays visible before the dialog
            // closes.
            icon.postDelayed(listener::onErrorDismiss, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help events are recoverable, so only the temporary warning is shown and the session
        // continues.
        showErrorMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showErrorMessage(icon.getResources().getString(
                R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Prevents a pending reset from replacing the success text with the hint.
        statusView.removeCallbacks(resetErrorTextRunnable);
        icon.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(
                statusView.getResources().getString(R.string.fingerprint_success));
        icon.postDelayed(listener::onSuccess, 500);
    }

    /**
     * Holds the FingerprintManager so each built helper shares the same manager.
     */
    public static class FingerprintUiHelperBuilder {
        private final FingerprintManager fingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintUiHelper build(ImageView icon, TextView errorTextView,
                                         FingerprintListener listener) {
            return new FingerprintUiHelper(fingerprintManager, icon, errorTextView, listener);
        }
    }

    public interface FingerprintListener {
        void onSuccess();

        void onErrorDismiss();
    }
}
