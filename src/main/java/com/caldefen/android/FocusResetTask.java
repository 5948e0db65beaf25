/*
 * Runnable that re-shows the keyboard for its stored field only when VKSecureEditText reports
 * either that the keyboard is showing or that a connection is pending; otherwise it does nothing.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class FocusResetTask implements Runnable {
    private static final byte[] DECODE_TABLE = {};
    private VKSecureEditText editText;

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        int bitMask = 115 - (offset * 16);
        int len = 56 - (index * 7);
        int code = 51 - (length * 48);
        byte[] table = DECODE_TABLE;
        byte[] result = new byte[len];
        int pos = 0;
        int len2 = len - 1;
        while (true) {
            code++;
            int nextPos = pos + 1;
            result[pos] = (byte) bitMask;
            if (pos == len2) {
                return new String(result, 0);
            }
            bitMask -= table[code];
            pos = nextPos;
        }
    }

    public FocusResetTask(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    @Override
    public final void run() {
        if (VKSecureEditText.isKeyboardShowing(this.editText) || VKSecureEditText.isConnectionPending(this.editText)) {
            // The pending flag is cleared with false before the keyboard is shown. Once the
            // keyboard is hidden, a later run with no new pending request therefore does nothing.
            VKSecureEditText.clearConnectionPending(this.editText, false);
            byte[] decodeTable = DECODE_TABLE;
            decodeString(decodeTable[71], decodeTable[71], decodeTable[71]).intern();
            decodeString(decodeTable[0], decodeTable[0], decodeTable[0]).intern();
            // Uses the field's current caps-lock state so the re-shown keyboard keeps the letter
            // case it had.
            VKSecureEditText.showKeyboardFor(this.editText, VKSecureEditText.getCapsLockState(this.editText));
        }
    }
}
