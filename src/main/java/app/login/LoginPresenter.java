/*
 * Drives the login screen. Callers stage inputs through the LoginFormState setters, then login
 * builds a CommonRequest from those fields and the view's MarsUserInfo and sends it through
 * ApiClient's loginNew. A status-0 reply is saved into AppPreferences, the T&C text is chosen, and
 * routeByUserType picks the next screen. Any other status, a null reply or a transport error shows
 * an alert. An HTTP 401 goes to ApiClient.handleFailure, whose success callback runs login again.
 * Setters must run before login, because the request reads the staged fields at send time.
 */
package app.login;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.MarsUserInfo;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import java.util.List;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginPresenter extends ViewHelperBase implements LoginFormState {
    /**
     * Used from the asynchronous network callbacks as well as directly, so it must still accept
     * calls when a reply arrives.
     */
    LoginView view;
    /**
     * Staged values that login copies into the request; each stays null (0 for passwordLength)
     * until its setter runs.
     */
    private String appCred;
    private String ssoToken;
    private String ssoType;
    private String randomNo;
    private String mobileSdkData;
    private int passwordLength;
    /**
     * tncContent is written only by a successful login whose user has not accepted the T&C;
     * otherwise it keeps any earlier value.
     */
    private String password, tncContent;
    private List orgList;
    private String ngEncrypted;
    private String ngEncoding;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }
    /**
     * Called only from a status-0 reply, after setUserInfo has run, because openTermsOrPreview
     * reads user info back from AppPreferences rather than from the reply.
     */
    private void routeByUserType(UserInfo userInfo) {
        // userLoginType must be non-null. OTRC users skip the easy-login check.
        if (userInfo.userLoginType.equals("OTRC")) {
            openTermsOrPreview();
        } else {
            if (AppPreferences.getInstance().isCylaZoEnabled()) {
                // Stores the staged PIN as the app credential only when easy login is enabled.
                app.sdk.core.AppPreferences.getInstance().setAppCred(appCred);
                openTermsOrPreview();
            } else {
                // Without easy login, the joyride opens (openJoyRide), unless it was already shown,
                // in which case home opens.
                if (!AppPreferences.getInstance().isJoyrideShown())
                    view.openJoyRide();
                else
                    view.showHomePage();
            }
        }
    }
    /**
     * Uses the stored user's tncAccepted flag: true opens the first-time login preview, false
     * opens the T&C page.
     */
    private void openTermsOrPreview() {
        if (AppPreferences.getInstance().getUserInfo().tncAccepted) {
            view.openFirstTimeLoginPreview();
        } else {
            view.showTncPage();
        }
    }

    /**
     * appCred is never put into the login request; it is only persisted by routeByUserType, for
     * non-OTRC users when isCylaZoEnabled is true.
     */
    @Override
    public void setAppCred(String appCred) {
        this.appCred = appCred;
    }

    /**
     * Goes on the request itself (commonRequest.ssoToken), not inside userInfo.
     */
    @Override
    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    @Override
    public void setSsoType(String ssoType) {
        this.ssoType = ssoType;
    }

    @Override
    public void setRandomNo(String randomNo) {
        this.randomNo = randomNo;
    }

    @Override
    public void setMobileSdkData(String mobileSdkData) {
        this.mobileSdkData = mobileSdkData;
    }

    @Override
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Null until a login reply with tncAccepted false arrives.
     */
    @Override
    public String getTncContent() {
        return tncContent;
    }

    @Override
    public void login() {
        final CommonRequest commonRequest;
        // Returns before the progress dialog is shown, so the offline path has no dialog to
        // dismiss.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title,R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        // MarsUserInfo supplies only the user ID and organisation ID; the password and the SSO and
        // encryption values come from the staged fields.
        MarsUserInfo marsUserInfo = view.getMarsUserInfo();
        commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        OrganisationInfo organisationInfo = new OrganisationInfo();
        userInfo.userId = marsUserInfo.marsUserId;
        userInfo.password = password;
        userInfo.passwordLength = passwordLength;
        userInfo.ssoType = ssoType;
        userInfo.randomNo = randomNo;
        userInfo.ngEncrypted = ngEncrypted;
        userInfo.ngEncoding = ngEncoding;
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        userInfo.fcmToken = PaymentUtils.getFcmToken();
        userInfo.language = PaymentUtils.getLanguageTag();
        // Both login-type fields are fixed to EMAIL in the request; routeByUserType checks the
        // type on the returned user, so an OTRC type can only come from the server.
        userInfo.userLoginType = "EMAIL";
        userInfo.maxLoginType = "EMAIL";

        commonRequest.ssoToken = this.ssoToken;
        commonRequest.mobileSdkData = this.mobileSdkData;
        organisationInfo.orgId = marsUserInfo.marsOrgId;

        commonRequest.userInfo = userInfo;
        commonRequest.orgInfo = organisationInfo;

        // Both listeners run asynchronously. Every path dismisses the progress dialog except the
        // 401 branch, which leaves it showing while re-authentication runs.
        ApiClient.getInstance().getApiService().loginNew(commonRequest,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        view.dismissProgressDialog();
                        // A null reply uses the error lookups for code 0, the same ones the
                        // non-401 failure path uses.
                        if (response == null) {
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                            return;
                        }
                        // Only status 0 counts as success; any other status is passed to the title
                        // and message lookups for that code.
                        switch(response.status) {
                            case 0:
                                // These are stored before routing, because openTermsOrPreview
                                // reads the user info back from AppPreferences.
                                AppPreferences.getInstance().setOrganisationInfo(response.orgInfo);
                                AppPreferences.getInstance().setOutletInfo(response.outletInfo);
                                AppPreferences.getInstance().setUserInfo(response.userInfo);
                                AppPreferences.getInstance().setQrParams(response.qrParams);
                                AppPreferences.getInstance().setStoreInfo(response.storeInfo);
                                AppPreferences.getInstance().setMerchantQrInfo(response.merchantQRInfo);
                                AppPreferences.getInstance().setNotificationUnreadCount(response.notificationUnreadCount);
                                // response.userInfo is dereferenced here and below, so a success
                                // reply must carry it.
                                AppPreferences.getInstance().setCurrencyCode(response.userInfo.currencyCode);
                                // Iterates the list just stored, cast to List<MerchantQRInfo>.
                                // Brands other than ALP and WXP are ignored, and when several
                                // entries share a brand, the last entry's imageUrl wins.
                                for (MerchantQRInfo merchantQRInfo : (List<MerchantQRInfo>) AppPreferences.getInstance().getMerchantQrInfo()) {
                                    switch (merchantQRInfo.paymentBrand) {
                                        case "ALP":
                                            AppPreferences.getInstance().setAlpImageUrl(merchantQRInfo.imageUrl);
                                            break;
                                        case "WXP":
                                            AppPreferences.getInstance().setWxpImageUrl(merchantQRInfo.imageUrl);
                                            break;
                                    }
                                }
                                // For the country HK, a language equal to "en" ignoring case ("EN"
                                // matches) uses tncContent and any other language uses
                                // tncContentCh; other countries always use tncContent.
                                if (!response.userInfo.tncAccepted) {
                                    if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
                                        if (AppPreferences.getInstance().getLang().equalsIgnoreCase("en")) {
                                            tncContent = response.appConfig.tncContent;
                                        } else {
                                            tncContent = response.appConfig.tncContentCh;
                                        }
                                    } else {
                                        tncContent = response.appConfig.tncContent;
                                    }
                                }
                                routeByUserType(response.userInfo);
                                break;
                            default:
                                view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only an HTTP 401 triggers re-authentication; a null networkResponse,
                        // which happens when no HTTP reply was received, falls through to the
                        // generic alert.
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.statusCode == 401) {
                            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {

                                @Override
                                public void onError(int errCode) {
                                    view.handleNetworkError(errCode);
                                }

                                @Override
                                public void onSuccess() {
                                    // Runs the whole login again: it rebuilds the request from the
                                    // staged fields and shows a new progress dialog.
                                    login();
                                }
                            });
                            return;
                        }
                        LoggerRegistry.getLogger().d("ContentValues", "onErrorResponse() called with: error = [" + error + "]");
                        view.dismissProgressDialog();
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    }
                }
        );
    }

    /**
     * Stores the list and at once asks the view to display it, so getOrgList returns it from then
     * on.
     */
    @Override
    public void setOrgList(List orgList) {
        this.orgList = orgList;
        view.showOrgList();
    }

    @Override
    public List getOrgList() {
        return orgList;
    }

    /**
     * ngEncrypted and ngEncoding are copied into userInfo by the next login call.
     */
    @Override
    public void setNgEncrypted(String ngEncrypted) {
        this.ngEncrypted = ngEncrypted;
    }

    @Override
    public void setNgEncoding(String ngEncoding) {
        this.ngEncoding = ngEncoding;
    }
}
