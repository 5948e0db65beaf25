/*
 * Notification listener service that speaks the amount of this app's own payment notifications
 * while the app is not in the foreground. onNotificationPosted skips notifications from other
 * packages, notifications without text, and any moment when the app is in the foreground. For text
 * containing both "received" and "$", it parses the amount and queues a spoken message on
 * SpeechManager. Any exception on that path is printed and the notification is skipped.
 */
package com.lorsatix.paylahmerchant.common;

import android.app.ActivityManager;
import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.lorsatix.paylahmerchant.R;

import app.ui.PaymentUtils;
import app.ui.SpeechManager;

import app.model.SpeechMessage;

public class MyNotificationListener extends NotificationListenerService {


    private boolean isAppInBackground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills this info for the calling process. Any importance other than
        // foreground, such as visible, counts as background.
        ActivityManager.getMyMemoryState(myProcess);

        //True if the process is not in foreground
        return myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            if (!getPackageName().equals(sbn.getPackageName()))
                return;

            if (sbn.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                if (TextUtils.isEmpty(sbn.getNotification().extras.get(Notification.EXTRA_TEXT).toString()))
                    return;
            } else {
                return;
            }

            if (!isAppInBackground()) {
                return;
            }

            SpeechManager.init(this);

            // queueNumber is the last four digits of the current time in milliseconds. A time
            // ending in 98765 gives 8765, and leading zeros drop, so a time ending in 0042 gives
            // 42.
            int queueNumber = Integer.parseInt(Long.toString(System.currentTimeMillis()).substring(Long.toString(System.currentTimeMillis()).length() - 4));

            // transaction amount notification
            final String notificationContent = sbn.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
            if (notificationContent.contains("received") && notificationContent.contains("$")) {
                // Only the first "$" is used, so any later amount in the same text is ignored.
                int indexOfCurrencySymbol = notificationContent.indexOf("$");
                String amountString = notificationContent.substring(indexOfCurrencySymbol + 1);
                String[] amountSplit = amountString.split(" ");
                // Takes the text after the first "$" up to the next space and drops the thousands
                // comma and the dot. "$1,250.00 from" gives 125000, while "$12.5" gives 125.
                long transactionAmount = Long.parseLong((amountSplit[0]).replace(",", "").replace(".", ""));
                String notificationMessage = getString(R.string.new_voice_dynamic_collect_notification_template,
                        PaymentUtils.formatAmountWithSymbol(transactionAmount));
                SpeechManager.getInstance().queue.add(new SpeechMessage(notificationMessage, queueNumber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
