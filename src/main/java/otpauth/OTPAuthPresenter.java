package otpauth;

import com.lorsatix.webapilibrary.model.EncryptionParams;

/**
 * Sends, checks and validates the second-factor OTP of one channel.
 */
public interface OTPAuthPresenter {
    /** "S" for SMS, "E" for e-mail. */
    void initOtpType(String type);

    void resendOtp();

    void onOtpChanged();

    void submitOtp();

    /** The PIN-setting parameters that validateOTP returned (null before). */
    EncryptionParams getEncryptionParams();
}
