/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns them into stored
 * preferences and EventBus posts. onMessageReceived routes each data payload by its "type" key.
 * Sale transactions become TransactionEvent objects, and other transaction payloads post their
 * display message as a plain String. Every other type updates the stored inbox unread count and
 * posts an InboxNotificationEvent. onNewToken stores the token, clears the "token sent" flag and
 * calls sendFcmTokenToServer, which sets that flag only when the server answers with status 0.
 */
package com.lorsatix.paylahmerchant.common.firebase;

import android.text.TextUtils;
import android.util.Log;

import app.api.ApiClient;
import app.events.InboxNotificationEvent;
import app.events.TransactionEvent;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;

import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.NetworkResponse;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ",
				"RAW Data : " + remoteMessage.toIntent().getExtras());

		// Notification-only messages carry an empty data map, so they are only logged above.
		if (remoteMessage.getData().size() > 0) {

			LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "Message data payload: " + remoteMessage.getData());

			// requireNonNull throws NullPointerException when a data payload has no "type" key.
			// The comparison ignores case, so "transaction" also takes this branch.
			if (Objects.requireNonNull(remoteMessage.getData().get("type")).equalsIgnoreCase("TRANSACTION")) {
				if(remoteMessage.getData().get("txn") != null){
					// This is a case-sensitive substring test: any txn text containing SALE
					// anywhere is parsed as a Transaction, and anything else falls back to the
					// displayMessage key.
					if (Objects.requireNonNull(remoteMessage.getData().get("txn")).contains("SALE")) {
					handleSaleTransaction(remoteMessage.getData().get("txn"));
				}else{
					handleDisplayMessage(remoteMessage.getData().get("displayMessage"));
				}}else{
					Log.e("Test", "TXN NULL");
				}

			} else {
				// Every non-TRANSACTION type lands here. A payload without an unread count is
				// ignored by handleInboxUnreadCount.
				handleInboxUnreadCount(remoteMessage.getData().get("inboxUnreadCount"));
			}

		}
	}

	@Override
	public void onNewToken(String token) {

		LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "Refreshed token received");

		// Saving reg id to shared preferences
		if (!TextUtils.isEmpty(token)) {

			LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "MyFirebaseMessagingService:: token saved in pref");
			AppPreferences.getInstance().setFcmToken(token);

		}

		// Resetting the flag forces an upload even if an earlier token was acknowledged, because
		// sendFcmTokenToServer does nothing while the flag is true.
		AppPreferences.getInstance().setFcmTokenSent(false);
		sendFcmTokenToServer();
	}

	private void handleSaleTransaction(String transactionString) {
		if(!TextUtils.isEmpty(transactionString)) {
			// Malformed JSON is caught and logged, and no TransactionEvent is posted.
			try {
				Transaction transaction = new Gson().fromJson(transactionString, Transaction.class);
                EventBus.getDefault().post(new TransactionEvent(transaction));
			} catch (JsonSyntaxException e) {
				LoggerRegistry.getLogger().error(e);
			}
		}
	}

	private void handleInboxUnreadCount(String inboxUnreadCount) {
		if(!TextUtils.isEmpty(inboxUnreadCount)){
			try {
				// A non-numeric value such as "abc" throws NumberFormatException, which is logged.
				// Neither the preference nor the event is updated.
				int count = Integer.parseInt(inboxUnreadCount);
				AppPreferences.getInstance().setNotificationUnreadCount(count);
				InboxNotificationEvent event = new InboxNotificationEvent(count);
				EventBus.getDefault().post(event);
			} catch (NumberFormatException e) {
				LoggerRegistry.getLogger().error(e);
			}
		}
	}

	private void handleDisplayMessage(String displayMessage) {
		if(!TextUtils.isEmpty(displayMessage)){
			try {
				// The session flag is raised before the String is posted, so it is already set
				// when String subscribers run.
				DeviceInfo.getInstance().setSessionFlag(true);
				EventBus.getDefault().post(displayMessage);
			} catch (JsonSyntaxException e) {
				LoggerRegistry.getLogger().error(e);
			}
		}
	}

	public void sendFcmTokenToServer() {

		LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "sendFcmTokenToServer");

		final AppPreferences appPreferences = AppPreferences.getInstance();

		// Nothing is sent when the token was already acknowledged or no user is stored. The flag
		// stays false, so a later call tries again.
		if (!appPreferences.isFcmTokenSent() && appPreferences.getUserInfo() != null) {

			CommonRequest mCommonRequest = new CommonRequest();
			mCommonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
			UserInfo userInfo = new UserInfo();
			userInfo.id = appPreferences.getUserInfo().id;
			userInfo.fcmToken = PaymentUtils.getFcmToken();
			mCommonRequest.userInfo = userInfo;

			ApiClient.getInstance().getApiService().updateFcmToken(mCommonRequest,
					response -> handleTokenResponse(appPreferences, (CommonResponse) response), volleyError -> {
						NetworkResponse networkResponse = volleyError.networkResponse;
						if (networkResponse != null) {
							// on 401, renew the session and send the token again
							if (networkResponse.statusCode == 401) ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(volleyError), new ApiClient.AuthCallback() {
								@Override
								public void onSuccess() {
									sendFcmTokenToServer();
								}

								@Override
								public void onError(int i) {

								}
							});
						}
					});
		}
	}

	void handleTokenResponse(AppPreferences appPreferences, CommonResponse response) {
		// A null response or any non-zero status leaves the flag false, so the next call resends
		// the token.
		if (response != null && response.status == 0) {
			appPreferences.setFcmTokenSent(true);
			LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "updateFcmToken: SUCCESS_RESPONSE");
		} else {
			LoggerRegistry.getLogger().debug("MyFirebaseMessagingServ", "updateFcmToken: FAIL_RESPONSE");
		}
	}

}
