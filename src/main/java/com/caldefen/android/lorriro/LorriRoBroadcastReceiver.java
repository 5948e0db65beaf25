/*
 * BroadcastReceiver that holds the action and extra-key names used on local broadcasts, and
 * finishes its Activity when one action arrives. On each onReceive it rebuilds that action string
 * from encodedData and compares it with the intent's action. On a match it sends the task to the
 * back and finishes the Activity, and it ignores every other action.
 */
package com.caldefen.android.lorriro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * This class listens for the broadcasts from lorriRo to terminate the current Activity.
 */

@SuppressWarnings("deprecation")
public class LorriRoBroadcastReceiver extends BroadcastReceiver {

	/**
	 * These are compile-time String constants, so Java copies their values into any class that
	 * uses them; changing one means recompiling those classes as well.
	 */
	public static final String ACTION_SIGNATURE = "vkey.android.lorriro.SIGNATURE";
	public static final String ACTION_SIGNATURE_RESULT = "vkey.android.lorriro.SIGNATURE_RESULT";
	public static final String ACTION_FINISH = "vkey.android.lorriro.Finish";
	public static final String VOS_READY = "vkey.android.lorriro.VOS_READY";
	public static final String LORRIRO_ALERT_MESSAGE = "alertMessage";
	public static final String LORRIRO_ALERT_TITLE = "alertTitle";
	public static final String LORRIRO_DISABLED_APP_EXPIRED = "disabledAppExpired";
	public static final String IS_ENCRYPT = "vkey.android.lorriro.IS_ENCRYPT";

	public static final String LORRIRO_HIGHEST_THREAT_POLICY = "highest_policy";

	public static final String APP_CHECK_COMPLETE = "vkey.android.lorriro.APP_CHECK_COMPLETE";

	public static final String LORRIRO_SEND_TROUBLESHOOTING_LOGS = "vkey.android.lorriro.LORRIRO_SEND_TROUBLESHOOTING_LOGS";
    public static final String LORRIRO_INIT_STATUS = "vkey.android.lorriro.init_status";
    public static final String LORRIRO_MESSAGE = "vkey.android.lorriro.message";
    public static final String ACTION_SCAN_COMPLETE = "vkey.android.lorriro.SCAN_COMPLETE";
    public static final String SCAN_COMPLETE_RESULT = "vkey.android.lorriro.SCAN_COMPLETE_RESULT";
    public static final String LORRIRO_STATUS = "vkey.android.lorriro.status";
    public static final String LORRIRO_SSL_ERROR_DETECTED = "vkey.android.lorriro.LORRIRO_SSL_ERROR_DETECTED";
    public static final String LORRIRO_SCREEN_SHARING_DETECTED = "vkey.android.lorriro.LORRIRO_SCREEN_SHARING_DETECTED";
    public static final String LORRIRO_SCREEN_SHARING_DISPLAY_NAMES = "vkey.android.lorriro.LORRIRO_SCREEN_SHARING_DISPLAY_NAMES";
    public static final String LORRIRO_VIRTUAL_SPACE_DETECTED = "vkey.android.lorriro.LORRIRO_VIRTUAL_SPACE_DETECTED";
    public static final String LORRIRO_STOP_OVERLAY_SERVICE = "vkey.android.lorriro.LORRIRO_STOP_OVERLAY_SERVICE";
    public static final String LORRIRO_OVERLAY_DETECTED = "vkey.android.lorriro.LORRIRO_OVERLAY_DETECTED";
    public static final String LORRIRO_OVERLAY_DETECTED_DISABLE = "vkey.android.lorriro.LORRIRO_OVERLAY_DETECTED_DISABLE";
    public static final String LORRIRO_HANDLE_THREAT_POLICY = "vkey.android.lorriro.LORRIRO_HANDLE_THREAT_POLICY";

    private static final byte[] encodedData = {};
	/**
	 * Set once in the constructor; if null, a matching broadcast is received but nothing is
	 * finished.
	 */
	private Activity activity;

	public LorriRoBroadcastReceiver(final Activity activity) {
        this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// encodedData[45] gives both the start char (118 - first) and the length: OR-ing with 29
		// sets bits 0, 2, 3 and 4, and the array holds 55 - seed bytes.
		final byte first = encodedData[45];
		final int seed = first | 29;
		int charValue = 118 - first;
		byte[] workArr = new byte[55 - seed];
		final int lastIndex = 54 - seed;
		int dataIndex = 426;
		int iter = 0;
		while (true) {
			// dataIndex is raised before each read, so the first entry used is 427; each step adds
			// (entry - 1) to the char value, unlike LorriRoActivity's decode, which subtracts.
			dataIndex++;
			workArr[iter] = (byte) charValue;
			if (iter == lastIndex)
				break;
			iter++;
			charValue += encodedData[dataIndex] - 1;
		}
		String frameworkFinishIntent = new String(workArr, 0);

		// equals is called on the built string, so an intent with a null action simply fails to
		// match.
		if (frameworkFinishIntent.intern().equals(intent.getAction())) {
			// Finish the current Activity
			if (activity != null) {
				// moveTaskToBack(true) moves the whole task to the background even when this
				// Activity is not its root, and finish() then removes the Activity itself.
				activity.moveTaskToBack(true);
				activity.finish();
			}
		}
	}
}
