package otpauth;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

/**
 * Second factor of the first-time login: sendOTP over the page's channel, then validateOTP with
 * the typed code. The server answers validateOTP with the parameters (RSA key, random number and
 * state) under which the new PIN is then set.
 */
public class OTPAuthPresenterImpl extends ViewHelperBase implements OTPAuthPresenter {

    // Length used until the server names it in the sendOTP answer.
    private static final int DEFAULT_OTP_LENGTH = 6;

    private final OTPAuthView view;
    private String otpType = "SMS";
    private int otpLength = DEFAULT_OTP_LENGTH;
    private EncryptionParams encryptionParams;

    public OTPAuthPresenterImpl(OTPAuthView view) {
        this.view = view;
    }

    @Override
    public void initOtpType(String type) {
        boolean email = "E".equalsIgnoreCase(type) || "EMAIL".equalsIgnoreCase(type);
        otpType = email ? "EMAIL" : "SMS";
        view.setHeader(view.getString(email ? R.string.login_otp_header_email : R.string.login_otp_header_sms));
        view.setOtpHint(view.getString(R.string.login_otp_hint));
        view.setResendText(view.getString(R.string.login_otp_resend));
        view.setSubmitEnabled(false);
        // The SMS page is the first one shown, so it asks for its OTP at once; the e-mail page
        // asks when the activity first shows it.
        if (!email) {
            resendOtp();
        }
    }

    private CommonRequest buildRequest(String otp) {
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        UserInfo stored = AppPreferences.getInstance().getUserInfo();
        if (stored != null) {
            userInfo.id = stored.id;
            userInfo.userId = stored.userId;
        }
        userInfo.otpType = otpType;
        userInfo.OTP = otp;
        request.userInfo = userInfo;
        OrganisationInfo org = AppPreferences.getInstance().getOrganisationInfo();
        if (org != null) {
            OrganisationInfo orgInfo = new OrganisationInfo();
            orgInfo.orgId = org.orgId;
            request.orgInfo = orgInfo;
        }
        return request;
    }

    @Override
    public void resendOtp() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().sendOtp(buildRequest(null), new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 0) {
                    if (response.userInfo != null && response.userInfo.otpLength != null) {
                        try {
                            otpLength = Integer.parseInt(response.userInfo.otpLength.trim());
                        } catch (NumberFormatException e) {
                            otpLength = DEFAULT_OTP_LENGTH;
                        }
                    }
                    view.showOtpSentMessage(response.statusDesc != null ? response.statusDesc
                            : view.getString(R.string.login_otp_sent));
                    onOtpChanged();
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new RetryingErrorListener() {
            @Override
            void retry() {
                resendOtp();
            }
        });
    }

    @Override
    public void onOtpChanged() {
        String otp = view.getOtp();
        view.setSubmitEnabled(otp != null && otp.length() == otpLength);
    }

    @Override
    public void submitOtp() {
        final String otp = view.getOtp();
        if (otp == null || otp.length() != otpLength) {
            view.showSnackbarRes(R.string.err_invalid_mobile_otp);
            return;
        }
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().validateOtp(buildRequest(otp), new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 0) {
                    encryptionParams = response.encryptionParams;
                    view.navigateToCylaZo();
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new RetryingErrorListener() {
            @Override
            void retry() {
                submitOtp();
            }
        });
    }

    @Override
    public EncryptionParams getEncryptionParams() {
        return encryptionParams;
    }

    /** A 401 refreshes the token and repeats the call; any other failure shows the generic error. */
    private abstract class RetryingErrorListener implements Response.ErrorListener {
        abstract void retry();

        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.statusCode == 401) {
                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        retry();
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.handleNetworkError(errorCode);
                    }
                });
            } else {
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        }
    }
}
