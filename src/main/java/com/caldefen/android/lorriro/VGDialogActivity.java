/*
 * Activity that builds a dialog-like layout in code from Intent extras (title, message, button
 * text, dialog type, timeout mode) and reports the button press on local broadcasts. In timeout
 * modes 2, 3 and 5 it schedules a DialogDismissTask for 5 seconds after creation. A click first
 * sends one broadcast. Type 1 may then send a result broadcast and finish, and types 2, 3, 5 and 6
 * may send it, cancel the timer and leave the app through exitApp. The back key and outside
 * touches are ignored, and public static accessors expose private state to other classes.
 */
package com.caldefen.android.lorriro;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.DialogDismissTask;
import com.caldefen.android.SdkState;

import java.util.Timer;

/**
 * For internal use only.
 * This activity shows the dialogs requested by LorriRo.<br />
 * In some timeout modes the dialog closes on its own if the button is not clicked.
 */

public class VGDialogActivity extends Activity implements View.OnClickListener {

	private static final byte[] encodedData = {};
	private static int seed = 18;

	/**
	 * These start empty, but bundle.getString gives null for a missing key, so they can become
	 * null; TextUtils.isEmpty treats null and empty alike.
	 */
	private String title = "";
	private String message = "";
	private String buttonText = "";
	private Timer timer;
	/**
	 * Stays 0 when there are no extras, and mode 0 schedules no auto-dismiss timer.
	 */
	private int timeoutMode;
	private final String tag = getClass().getSimpleName();
	/**
	 * Stays 0 without extras; 0 matches no branch in onClick, so a click then sends only the first
	 * broadcast.
	 */
	private int dialogType;

	/**
	 * Builds an interned string of lengthSeed + 4 bytes: the first byte is 118 - charSeed, and
	 * each later byte adds (encodedData entry - 2), reading entries from index 212 - indexSeed
	 * upward.
	 */
	private static String decode(final int charSeed, final int indexSeed, final int lengthSeed) {
		int iter = 1 + 3;
		byte[] workArr = new byte[lengthSeed + iter];
		iter = 0;
		int charValue = 118 - charSeed;
		int dataIndex = 208 + 3 - indexSeed;
		while (true) {
			dataIndex++;
			workArr[iter] = (byte) charValue;
			if (iter + 1 == workArr.length) return new String(workArr, 0).intern();
			charValue += encodedData[dataIndex] - 2;
			iter++;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setFinishOnTouchOutside(false);

		// Pass the message in via intent
		final Bundle bundle = getIntent().getExtras();

		// With no extras every field keeps its default, and because the message is empty the check
		// below returns before any content view is set.
		if (bundle != null) {
			title = bundle.getString(decode(encodedData[6], -encodedData[100], encodedData[14]));
			message = bundle.getString(decode(encodedData[0], encodedData[9], encodedData[37]));
			buttonText = bundle.getString(decode(encodedData[0], 200, encodedData[65]));
			dialogType = bundle.getInt(decode(encodedData[0], 168, encodedData[9]));
			timeoutMode = bundle.getInt(decode(encodedData[20], 177, encodedData[53]));
		}

		// The decoded values below are not used
		decode(encodedData[6], encodedData[6] | 0xb5, encodedData[37]);
		decode(encodedData[0], 208, encodedData[68]);
		decode(encodedData[0], encodedData[113], encodedData[0]);
		decode(-encodedData[10], 142, encodedData[6]);

		// Only these three modes close on their own: the DialogDismissTask runs on the Timer's
		// background thread after 5000 ms, and other modes wait for the button.
		if (timeoutMode == 2
				|| timeoutMode == 3
				|| timeoutMode == 5) {
			timer = new Timer(decode(encodedData[138], encodedData[138] | 0x42, encodedData[53]));
			timer.schedule(new DialogDismissTask(this), 5000);
		}

		// Returning here skips setContentView, so no button exists and onClick cannot fire, but a
		// timer scheduled above still runs.
		if (TextUtils.isEmpty(message) || TextUtils.isEmpty(buttonText))
            return;

		final LinearLayout parent = new LinearLayout(this);

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// END gravity on the vertical parent places children at the end side; the title and
		// message set START in their own params, so only the button sits at the end.
		parent.setGravity(Gravity.END);
		parent.setPadding(30, 30, 30, 20);

		parent.setLayoutParams(params);
		parent.setOrientation(LinearLayout.VERTICAL);

		final TextView titleTextView = new TextView(this);
		final LinearLayout.LayoutParams titleParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		titleParams.gravity = Gravity.START;
		titleTextView.setLayoutParams(titleParams);

		titleTextView.setText(title);
		titleTextView.setTextSize(14);
		titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);

		parent.addView(titleTextView);

		final TextView msgTextView = new TextView(this);
		final LinearLayout.LayoutParams msgParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		msgParams.gravity = Gravity.START;
		msgTextView.setLayoutParams(msgParams);
		msgTextView.setText(message);

		parent.addView(msgTextView);

		final Button button = new Button(this);
		final ViewGroup.MarginLayoutParams buttonParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(10, 50, 20, 10);
		button.setLayoutParams(buttonParams);

		button.setText(buttonText);
		button.setTextSize(16);
		button.setTypeface(button.getTypeface(), Typeface.BOLD);
		button.setPadding(20, 20, 20, 20);
		button.setOnClickListener(this);
		parent.addView(button);

		setContentView(parent);
	}

	/**
	 * The public static accessors below let other classes reach private members; each one
	 * dereferences its activity argument.
	 */
	public static String getTag(final VGDialogActivity activity) {
		return activity.tag;
	}

	/**
	 * The activity argument is not used; the broadcast goes through the LocalBroadcastManager of
	 * the given context.
	 */
	public static void sendLocalBroadcast(final VGDialogActivity activity, final Context context, final Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static int getDialogType(final VGDialogActivity activity) {
		return activity.dialogType;
	}

	/**
	 * Gives other classes the same exit path that onClick uses for dialog types 2, 3, 5 and 6.
	 */
	public static void requestExit(final VGDialogActivity activity) {
		activity.exitApp();
	}

	/**
	 * Broadcasts the exit intent, cancels all scheduled jobs and finishes the task.
	 */
	private void exitApp() {
		// setResult comes before finishAffinity, so RESULT_CANCELED is the result delivered when
		// the task is finished.
		setResult(RESULT_CANCELED);
		final Intent exitIntent = new Intent(decode(encodedData[9], encodedData[9] | 0x5e, encodedData[22]));
		LocalBroadcastManager.getInstance(this).sendBroadcast(exitIntent);
		((JobScheduler) getApplicationContext().getSystemService(decode(encodedData[141], 65, encodedData[8]))).cancelAll();
		try {
			// Any exception from finishAffinity is caught and dropped, so that last step does not
			// throw out of exitApp.
			finishAffinity();
		} catch (final Exception e) {
			e.getMessage();
		}
	}

	@Override
	public void onClick(final View view) {
		// Sent on every click, before the type check, with a boolean extra of false.
		final Intent dialogIntent = new Intent(decode(encodedData[20], 165, seed + 2));
		dialogIntent.putExtra(decode(encodedData[20], seed | 0xac, encodedData[35]), false);
		LocalBroadcastManager.getInstance(this).sendBroadcast(dialogIntent);

		// resultSeed drives both calls with the same arguments, so the action and the extra key
		// are the same string, and the extra carries dialogType.
		final int resultSeed = encodedData[9] | 0x2a;
		final Intent resultIntent = new Intent(decode(encodedData[9], resultSeed, resultSeed - 3));
		resultIntent.putExtra(decode(encodedData[9], resultSeed, resultSeed - 3), dialogType);

		// The result broadcast is skipped when the button text equals SdkState.manufacturer,
		// ignoring case; type 1 then only closes this dialog.
		if (1 == dialogType) {
			if (buttonText != null && !buttonText.equalsIgnoreCase(SdkState.manufacturer))
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

			finish();
		} else if (dialogType == 2
				|| dialogType == 3
				|| dialogType == 5
				|| dialogType == 6) {
			if (buttonText != null && !buttonText.equalsIgnoreCase(SdkState.manufacturer))
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

			// Cancelling first drops the pending DialogDismissTask, so it does not fire while the
			// app is exiting.
			if (timer != null)
				timer.cancel();

			// The decoded value is not used
			decode(encodedData[65], 137, seed | 0xd);
			exitApp();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning false for Back without calling super skips the default handling, which would
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer thread and drops a pending dismiss task if the activity is destroyed
		// before the 5 seconds pass.
		if (timer != null)
			timer.cancel();
		timer = null;
	}
}
