/*
 * Sends the device's FCM token to the server and records success in AppPreferences so the upload
 * happens once. register builds a CommonRequest from client info, the stored user id and the
 * token, then posts it through ApiClient's updateFcmToken. A response with status 0 sets the sent
 * flag, so later calls return without a request. After a 401, ApiClient.handleFailure tries to
 * recover the session and, if it succeeds, calls register again. Any other failure leaves the flag
 * unset, so the next call tries again.
 */
package com.lorsatix.paylahmerchant.modules.home;

import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import ui.HomeView;

public class FcmTokenRegistrarImpl implements FcmTokenRegistrar {
    HomeView activity;

    public FcmTokenRegistrarImpl(HomeView activity) {
        this.activity = activity;
    }

    @Override
    public void register() {
        final AppPreferences prefs = AppPreferences.getInstance();
        // Skips when already sent or when getFcmToken returns null. That same value is sent as
        // fcmToken.
        if (!prefs.isFcmTokenSent() && PaymentUtils.getFcmToken() != null) {
            CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
            UserInfo userInfo = new UserInfo();
            userInfo.id = prefs.getUserInfo().id;
            userInfo.fcmToken = PaymentUtils.getFcmToken();
            request.userInfo = userInfo;
            ApiClient.getInstance().getApiService().updateFcmToken(request, new Response.Listener<CommonResponse>() {
                @Override
                public void onResponse(CommonResponse response) {
                    // Only status 0 counts as success; a null response or any other status leaves
                    // the flag false.
                    if (response != null && response.status == 0) {
                        prefs.setFcmTokenSent(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley leaves networkResponse null when no HTTP response arrived, and no
                    // action is taken then.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        // On an expired session, recover it and retry the registration
                        if (networkResponse.statusCode == 401) {
                            // The mapped code tells handleFailure which kind of failure to recover
                            // from.
                            int errorCode = VolleyErrorParser.mapVolleyErrorCode(error);
                            ApiClient.getInstance().handleFailure(errorCode, new ApiClient.AuthCallback() {
                                @Override
                                public void onSuccess() {
                                    // Rebuilds the request from scratch and re-checks the sent
                                    // flag and token before sending again.
                                    register();
                                }

                                @Override
                                public void onError(int errorCode) {

                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
