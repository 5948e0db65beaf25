package com.caldefen.android;

import android.graphics.Rect;
import android.view.View;

import com.caldefen.android.secure.overlay.OverlayService;

final class KeyboardCheckTask implements Runnable {
	private static final byte[] encodedStrings = {};
	private KeyboardLayoutListener listener;

	KeyboardCheckTask(KeyboardLayoutListener listener) {
		this.listener = listener;
	}
	
	private static String decodeString(int firstOffset, int secondOffset, int i) {
		int arraySecondOffset = (80 - i);
		int arrayFirstOffset = (79 - (47 * firstOffset));
		byte[] intermediateIndexArray = encodedStrings;
		byte[] stringInBytes = new byte[49 - secondOffset];
		byte commonOffset = (byte) 4;
		for (int i1 = 0; ; i1++) {
			stringInBytes[i1] = (byte) arrayFirstOffset;
			if (i1 == 48 - secondOffset) {
				return new String(stringInBytes, 0);
			}
			arraySecondOffset++;
			arrayFirstOffset = arrayFirstOffset + intermediateIndexArray[arraySecondOffset] - commonOffset;
		}
	}


	/**
	 * App Keyboard overlay display.
	 *
	 * Compares the screen height with the visible frame of the activity window. When the keyboard covers part of
	 * the window, detaches overlays, otherwise re-attaches them.
	 */
	@Override
	public final void run() {
		decodeString(encodedStrings[13], -encodedStrings[18], encodedStrings[13]).intern();
		decodeString(encodedStrings[42], encodedStrings[13], encodedStrings[31]).intern();

		OverlayService.isKeyboardShowing(listener.service);
		if(OverlayService.getActivity(listener.service) == null) {
			return;
		}
		View view = OverlayService.getActivity(listener.service).getWindow().getDecorView();
		Rect r = new Rect();
		view.getWindowVisibleDisplayFrame(r);
		int heightDiff = OverlayService.getScreenHeight(listener.service, OverlayService.getActivity(listener.service)) - r.bottom;
		decodeString(encodedStrings[13], -encodedStrings[18], encodedStrings[13]).intern();
		decodeString(encodedStrings[42], -encodedStrings[67], encodedStrings[65] - 1).intern();
		// a positive difference means the keyboard covers part of the window
		if (heightDiff > 0) {
			OverlayService.detachOverlays(listener.service);
		} else {
			OverlayService.attachOverlays(listener.service);
		}
	}
}
