package otpauth;

import app.ui.TextOutput;

/**
 * One OTP channel's page (OTPAuthFragment): SMS or e-mail.
 */
public interface OTPAuthView extends TextOutput {
    void setHeader(String headerText);

    void setOtpHint(String hint);

    void setResendText(String resendText);

    void showOtpSentMessage(String message);

    void setSubmitEnabled(boolean isEnabled);

    String getOtp();

    /** The OTP was accepted: go on to set the PIN and easy login. */
    void navigateToCylaZo();
}
