package com.caldefen.android.secure.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.caldefen.android.KeyboardLayoutListener;
import com.caldefen.android.SdkState;
import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.Reference;
import java.util.Objects;

public class OverlayService extends Service implements View.OnTouchListener {
	public static final String TAG = "OverlayService";

	private View rootView;
	
    private boolean listenerAttached = false;

	private KeyboardLayoutListener layoutListener;
	
	private LinearLayout fullOverlay;
	private LinearLayout bottomBar;

	private WindowManager.LayoutParams fullLayoutParams;
	private WindowManager.LayoutParams bottomLayoutParams;

	private Activity hostActivity;

	public OverlayService() {
		// used for reference within the listener
		layoutListener = new KeyboardLayoutListener(this);
	}

	public static void attachOverlays(final OverlayService overlayService) {
		overlayService.addOverlayViews();
	}

	public static void detachOverlays(OverlayService overlayService) {
		overlayService.removeOverlayViews();
	}

	public static Activity getActivity(OverlayService overlayService) {
		return overlayService.hostActivity;
	}
	
	public static int getScreenHeight(OverlayService overlayService, Activity cast) {
		Display display = cast.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);


		return displayMetrics.heightPixels;
	}

	public static boolean isKeyboardShowing(OverlayService overlayService) {
		return overlayService.isKeyboardVisible();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void addOverlayViews() {
		fullOverlay.setOnTouchListener(this);
		
		byte[] bytes = keyBytes;
		WindowManager wm = (WindowManager) getSystemService(decodeString(bytes[318], bytes[50], 649));
		if (wm != null) {
			if ((fullOverlay != null) && (fullLayoutParams != null)) {
				try {
					wm.removeView((View) fullOverlay);
				} catch (java.lang.Exception ex) {
					byte b = keyBytes[78];
					decodeString(b, b | 0x23, 654);
					decodeString(-keyBytes[74], keyBytes[136], 435);
					ex.getMessage();
				}

				wm.addView((View) fullOverlay, fullLayoutParams);
			}


			if ((bottomBar != null) && (bottomLayoutParams != null)) {
				try {
					wm.removeView((View) bottomBar);
				} catch (java.lang.Exception ex) {
					byte b = keyBytes[78];
					decodeString(b, b | 0x23, 654);
					decodeString(keyBytes[658], keyBytes[136], 609);
					ex.getMessage();
				}

				wm.addView((View) bottomBar, bottomLayoutParams);
			}
			byte b = bytes[78];
			decodeString(b, b | 0x23, 654);
			decodeString(bytes[20], bytes[172] - 1, bytes[50] + 1);
		} else {
			byte b = bytes[78];
			decodeString(b, b | 0x23, 654);
			decodeString(-bytes[30], bytes[172] - 1, 106);
		}

	}

	private boolean isKeyboardVisible() {
		byte[] bytes = keyBytes;
		InputMethodManager imm = (InputMethodManager) getSystemService(decodeString(bytes[53], bytes[64], 229));
		if (imm != null) {
			return imm.isAcceptingText();
		}
		return false;
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		byte[] bytes = keyBytes;
		byte b = bytes[78];
		decodeString(b, b | 0x23, 654);
		decodeString(bytes[11], bytes[48], bytes[1]);
		int sdk = Build.VERSION.SDK_INT;

		fullLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				LayoutParams.TYPE_APPLICATION_OVERLAY,
				LayoutParams.FLAG_NOT_FOCUSABLE |
				LayoutParams.FLAG_NOT_TOUCHABLE |
				LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 

				PixelFormat.TRANSLUCENT);

		// Create layout params for the bottom overlay
		bottomLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				20,
				LayoutParams.TYPE_APPLICATION_OVERLAY,
				LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT
		);
		bottomLayoutParams.gravity = Gravity.BOTTOM;

		Reference reference = SdkState.activityRef;
		b = bytes[78];
		decodeString(b, b | 0x23, 654);
		decodeString(bytes[20], bytes[48], -bytes[475]);
		Objects.toString(reference);
		b = bytes[78];
		decodeString(b, b | 0x23, 654);
		decodeString(bytes[60], bytes[48], bytes[48] | 0x257);

		if (sdk >= 31 && reference != null) {
			Activity activity = (Activity) reference.get();
			hostActivity = activity;
			if (activity != null) {
				try {
					rootView = activity.getWindow().getDecorView().getRootView();
					//register the keyboard layout listener
					rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
					listenerAttached = true;
					b = bytes[78];
					decodeString(b, b | 0x23, 654);
					decodeString(-bytes[664], bytes[48], bytes[48] | 0x21c);
					Objects.toString(hostActivity);
					b = bytes[78];
					decodeString(b, b | 0x23, 654);
					decodeString(bytes[172], bytes[48], bytes[48] | 0xfd);
					Objects.toString(rootView);
					b = bytes[78];
					decodeString(b, b | 0x23, 654);
					decodeString(-bytes[322], bytes[48], bytes[48] | 0xb0);
					Objects.toString(layoutListener);
				} catch (java.lang.Exception ex) {
					byte b1 = keyBytes[78];
					decodeString(b1, b1 | 0x23, 654);
					decodeString(keyBytes[79], keyBytes[48], keyBytes[48] | 0x175);
					ex.getMessage();
					ex.printStackTrace();
				}
			}

		}


		fullOverlay = new LinearLayout(this);
		fullOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));


		// Create the bottom overlay view
		bottomBar = new LinearLayout(this);
		bottomBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));


	}

	@Override
	public void onDestroy()
	{
		byte abyte0[] = keyBytes;
		sendBroadcastAction(decodeString(45, abyte0[50] - 1, seed | 0x148));
		byte byte0 = abyte0[78];
		decodeString(byte0, byte0 | 0x23, 654);
		decodeString(abyte0[78], abyte0[48], abyte0[48] | 0xf0);
		if (listenerAttached && rootView != null)
		{
			decodeString(byte0, byte0 | 0x23, 654);
			decodeString(-abyte0[2], abyte0[48], abyte0[48] | 0x84);
			Objects.toString(hostActivity);
			decodeString(byte0, byte0 | 0x23, 654);
			decodeString(abyte0[92], abyte0[48], abyte0[48] | 0x18f);
			Objects.toString(rootView);
			decodeString(byte0, byte0 | 0x23, 654);
			decodeString(53, abyte0[48], abyte0[48] | 0x13f);
			Objects.toString(layoutListener);
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			rootView = null;
			hostActivity = null;
		}
		removeOverlayViews();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		addOverlayViews();
		return START_STICKY;
	}

    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		byte[] bytes = keyBytes;
		byte b = bytes[78];
		decodeString(b, b | 0x23, 654);
		decodeString(b, b | 0x23, -bytes[7]);
		decodeString(bytes[48], bytes[78], 472);

		// A touch reported at the origin while no keyboard is up is treated as an outside touch
		if (x == 0 && y == 0 && !isKeyboardVisible())
		{
			sendBroadcastAction(decodeString(seed >>> 2, bytes[50] - 1, bytes[48]));
		}

		return true;
	}

	private void removeOverlayViews() {
		fullOverlay.setOnTouchListener(null);
		byte[] bytes = keyBytes;
		WindowManager wm = (WindowManager) getSystemService(decodeString(bytes[318], bytes[50], 649));
		try {
			if (wm != null) {
				byte b = bytes[78];
				decodeString(b, b | 0x23, 654);
				decodeString(bytes[6], bytes[8] - 1, 473);
				if (fullOverlay != null) {
					wm.removeView((View) fullOverlay);
				}

				if (bottomBar != null) {
					wm.removeView((View) bottomBar);
				}
			} else {
				byte b = bytes[78];
				decodeString(b, b | 0x23, 654);
				decodeString(bytes[55], bytes[8] - 1, 579);
			}
		} catch (Exception ex) {
			byte b = keyBytes[78];
			decodeString(b, b | 0x23, 654);
			decodeString(keyBytes[225] + 1, keyBytes[8] - 1, 288);
			ex.getMessage();
		}
	}

	private void sendBroadcastAction(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		DatabaseHandler dHandler = SdkState.databaseHandler;

		if (dHandler != null) {
			String packageName = SdkState.packageName;
			byte bytes[] = keyBytes;
			dHandler.log(
					packageName,
					decodeString(
							bytes[123],
							bytes[172],
							bytes[172] | 0x59
					) + intent.getAction(),
					true
			);
		}
	}

	// Decodes an obfuscated string from keyBytes
	private static String decodeString(int i, int j, int k) {
		int length = i + 2;
		int l = j + 32;
		byte abyte0[] = keyBytes;
		int k1 = k + 4;
		byte abyte1[] = new byte[length];
		int i1 = 0;
		while (true) {
			abyte1[i1] = (byte) l;
			if (++i1 == length) {
				return new String(abyte1, 0).intern();
			}
			l += abyte0[k1];
			k1++;
		}
	}


	private static final byte[] keyBytes = new byte[] {};



	private static int seed = 166;


}
