/*
 * Activity opened from push notifications that uses the session flag in MyApplication to decide
 * whether to log the user out or just close. onCreate and onNewIntent handle an intent the same
 * way, and every branch ends in navigateIfSessionValid. Only an intent with notification_id_new
 * and no txn extra has its notification cleared first. Exceptions are printed and swallowed.
 */
package com.lorsatix.paylahmerchant.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PushNotificationHandlerActivity extends BaseActivity {

    private void navigateIfSessionValid() {
        // The flag is true after startSessionTimer and false after clearSessionTimeout. false
        // leads to logout(), true to finish().
        boolean isTimedOut = ((MyApplication) getApplication()).isSessionTimedOut();

        if (!isTimedOut) {
            logout();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent().getStringExtra("txn") != null) {
                if (!getIntent().getStringExtra("txn").contains("SALE")
                        && !getIntent().getStringExtra("txn").contains("REFUND")
                        && getIntent().getStringExtra("displayMessage") != null) {
                    TextUtils.isEmpty(getIntent().getStringExtra("displayMessage"));
                }

                navigateIfSessionValid();
            } else if (getIntent().hasExtra("notification_id_new")) {
                clearNotificationFromIntent(getIntent());

                navigateIfSessionValid();
            } else {
                navigateIfSessionValid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This handles an intent delivered to an instance that is already running, so a repeat tap
        // runs the same check without creating a new activity.
        super.onNewIntent(intent);
        try {
            if (intent.getStringExtra("txn") != null) {
                if (!intent.getStringExtra("txn").contains("SALE") && !intent.getStringExtra("txn").contains("REFUND")
                        && intent.getStringExtra("displayMessage") != null) {
                    TextUtils.isEmpty(intent.getStringExtra("displayMessage"));
                }

                navigateIfSessionValid();
            } else if (intent.hasExtra("notification_id_new")) {
                clearNotificationFromIntent(intent);

                navigateIfSessionValid();
            } else {
                navigateIfSessionValid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
