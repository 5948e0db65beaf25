/*
 * Presenter for the More tab: it hides the invite row for one region and runs the server logout,
 * reporting back through MoreView. logOut shows a progress dialog and sends the client info and
 * user id. On success it dismisses the dialog and calls onLogout, which clears the local session.
 */
package com.lorsatix.paylahmerchant.modules.more;

import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MorePresenterImpl extends ViewHelperBase implements MorePresenter {
    MoreView view;

    public MorePresenterImpl(MoreView view) {
        this.view = view;
    }

    @Override
    public void applyRegionRules() {
        // The invite merchant option is hidden for HK
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
            view.hideInviteMerchant();
        }
    }

    @Override
    public void logOut() {
        view.showEmptyProgressDialog();
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        // Only the user id is copied into a fresh UserInfo; no other profile fields are sent.
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;
        ApiClient.getInstance().getApiService().logout(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleSuccess((CommonResponse) response);
            }

            public void handleSuccess(CommonResponse response) {
                // The dialog is dismissed before onLogout hands control to navigation.
                view.dismissProgressDialog();
                view.onLogout();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // On 401 the API client takes over and the logout is retried on success
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    // On this path the progress dialog stays up; a repeated logOut shows it again,
                    // and onError passes the mapped code to handleNetworkError.
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onError(int error) {
                            view.handleNetworkError(error);
                        }

                        @Override
                        public void onSuccess() {
                            logOut();
                        }
                    });
                } else {
                    // Any other failure, including one with no HTTP response, gets the generic
                    // error title and message at index 0.
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }
}
