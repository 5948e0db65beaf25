/*
 * Turns KeyboardView key events into two callbacks for subclasses: onKeyHold for ordinary keys and
 * for a single shift press, and onKeyTap for a shift double-press. onKey stores the code, then
 * either calls onKeyHold at once or, for shift (code -1), checks the time since the previous shift
 * press. A single shift press posts a PendingKeyTask on the Handler, and that task calls onKeyHold
 * later only if the active flag is still set. A quick second press clears the flag, cancels the
 * task and calls onKeyTap instead. The other listener methods do nothing.
 */
package com.caldefen.android;

import android.inputmethodservice.KeyboardView;
import android.os.Handler;

public abstract class AbstractKeyHandler implements KeyboardView.OnKeyboardActionListener {
    private static final byte[] DECODE_TABLE = {};
    boolean active;
    private Handler handler = new Handler();
    int keyCode;
    int[] keyCodes;
    private long lastPressTime = 0;
    private PendingKeyTask repeatTask = new PendingKeyTask(this);
    private long tapThresholdMs = 200;

    public abstract void onKeyHold(int i);

    public abstract void onKeyTap(int i);

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        int code = 30 - (length * 26);
        int bitMask = 108 - (offset * 40);
        byte[] table = DECODE_TABLE;
        byte[] result = new byte[(32 - (index * 5))];
        int pos = 0;
        int len = 31 - (index * 5);
        while (true) {
            result[pos] = (byte) bitMask;
            if (pos == len) {
                return new String(result, 0);
            }
            pos++;
            bitMask += table[code] - 7;
            code++;
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes2) {
        this.keyCode = primaryCode;
        this.keyCodes = keyCodes2;
        if (primaryCode != -1) {
            this.active = true;
            this.handler.removeCallbacks(this.repeatTask);
            onKeyHold(this.keyCode);
        } else {
            byte[] table = DECODE_TABLE;
            byte first = table[34];
            decodeString(first, table[15], first).intern();
            byte second = table[15];
            decodeString(second, table[34], second).intern();
            // A second shift press within the threshold counts as a double tap
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastPressTime < this.tapThresholdMs) {
                this.active = false;
                this.handler.removeCallbacks(this.repeatTask);
                onKeyTap(this.keyCode);
                return;
            }
            this.active = true;
            // If no second press comes within 200 ms, the posted task delivers shift as a hold.
            // For example, presses at 1000 and 1150 ms differ by 150 ms and give a tap, while a
            // lone press at 1000 ms gives onKeyHold(-1) near 1200 ms.
            this.handler.postDelayed(this.repeatTask, 200);
            this.lastPressTime = currentTime;
        }
    }
}
