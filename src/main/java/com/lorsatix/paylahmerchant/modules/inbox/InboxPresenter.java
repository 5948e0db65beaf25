package com.lorsatix.paylahmerchant.modules.inbox;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.InboxMessage;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.model.Page;
import app.model.Section;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches inbox messages, counts the unread ones for the title, then reports those ids to the
 * server as read.
 */
class InboxPresenter extends ViewHelperBase implements Section {

    /**
     * Starts as an empty list so getMessages() has something to return before the first response.
     */
    private List inboxMessages = new ArrayList();
    private int unreadCount = 0;
    private List unreadIds = new ArrayList();
    private Page view;
    private String errorLogPrefix = "onErrorResponse() called with: error = :";

    InboxPresenter(Page view) {
        this.view = view;
    }

    @Override
    public void loadMessages() {

        // With no network, the alert shows and nothing is requested. The progress dialog is never
        // shown, so there is nothing to dismiss.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;

        // Dismissed in the response handler and in the non-401 error branch. On a 401 it stays up
        // while the session is renewed.
        view.showProgressDialogRes(R.string.temp_msg_fetching_messages);
        ApiClient.getInstance().getApiService().getAllInboxMessages(request,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {
                        handleResponse((CommonResponse) object);

                    }
                    public void handleResponse(CommonResponse response) {
                        LoggerRegistry.getLogger().d("InboxPresenter", "onResponse() called with: response = [" + response + "]");
                        view.dismissProgressDialog();

                        // Status 7001 logs out and 0 is success. Any other status, and a null
                        // response passed as 0, picks the alert title and text from that status.
                        if (response != null && response.status == 7001) {
                            view.logoutAndRedirect();
                        } else if (response != null && response.status == 0) {
                            inboxMessages = response.inboxMessageList;
                            // Must follow the assignment: it counts unread messages in the new
                            // list, then onMessagesLoaded() reads getMessages().
                            processMessages();

                        } else {
                            view.showAlertDialogRes(getErrorTitleResId(response == null ? 0 : response.status),
                                    getErrorMessageResId(response == null ? 0 : response.status));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // On 401 the session is renewed and the request retried
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // On successful renewal the whole fetch reruns, including the network
                            // check and progress dialog.
                            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {

                                @Override
                                public void onSuccess() {
                                    loadMessages();
                                }

                                @Override
                                public void onError(int error) {
                                    view.handleNetworkError(error);
                                }
                            });
                        } else {
                            LoggerRegistry.getLogger().d("InboxPresenter", errorLogPrefix + error);
                            view.dismissProgressDialog();
                            // Non-401 failures always show the alert for status 0.
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                        }

                    }
                }
        );

    }

    private void processMessages() {

        for (Object message : inboxMessages) {

            InboxMessage m = (InboxMessage) message;
            // Only "N" counts as unread, the same rule the row marker uses.
            if ("N".equals(m.isRead)) {
                unreadCount++;
                unreadIds.add(Long.valueOf(m.notifId));
            }
        }
        // The view is updated before marking read, so the title and markers show the unread state as
        // fetched. markAsRead() changes no local data.
        view.onMessagesLoaded();
        markAsRead();
    }

    @Override
    public String getTitle() {
        if (unreadCount == 0)
            return view.getString(R.string.inbox_title);
        else
            return view.getString(R.string.dynamic_inbox_unread_count, unreadCount);
    }

    @Override
    public List getMessages() {
        return inboxMessages;
    }

    private void markAsRead() {

        // With no network, marking read is skipped silently, with no alert.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            return;
        }

        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        userInfo.storeId = AppPreferences.getInstance().getStoreInfo().storeId;
        // The same unreadIds list object is sent, not a copy.
        userInfo.unReadNotifIdList = unreadIds;
        request.userInfo = userInfo;

        ApiClient.getInstance().getApiService().updateInboxReadStatus(request,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {
                        handleResponse((CommonResponse) object);

                    }
                    public void handleResponse(CommonResponse response) {
                        // The response is only logged. Local messages keep their isRead values
                        // until the next fetch.
                        LoggerRegistry.getLogger().d("InboxPresenter", "onResponse() called with: response = [" + response + "]");

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {

                                @Override
                                public void onSuccess() {
                                    // On successful renewal the same ids are sent again.
                                    markAsRead();
                                }

                                @Override
                                public void onError(int error) {
                                }
                            });
                        } else {
                            LoggerRegistry.getLogger().d("InboxPresenter", errorLogPrefix + error);
                        }

                    }
                }
        );

    }
}
