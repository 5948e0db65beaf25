/*
 * Runnable that, when run, re-shows the keyboard for its stored VKSecureEditText through
 * showKeyboardFor, handing it the caps-lock state that field holds at that moment.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class DelayedRefreshTask implements Runnable {
    private static final byte[] DECODE_TABLE = {};
    private VKSecureEditText editText;

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        byte table[] = DECODE_TABLE;
        int bitMask = 99 + (length * 16);
        int code = offset + 4;
        byte result[] = new byte[(49 + (index * 4))];
        int pos = 0;
        int len = 48 + (index * 4);
        while (true) {
            int nextPos = pos + 1;
            code++;
            result[pos] = (byte) bitMask;
            if (pos == len) {
                return new String(result, 0);
            }
            bitMask += table[code] - 5;
            pos = nextPos;
        }
    }

    /**
     * Only stores the field; nothing happens until run is called.
     */
    public DelayedRefreshTask(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    @Override
    public final void run() {
        byte[] decodeTable = DECODE_TABLE;
        decodeString(decodeTable[18], decodeTable[9], decodeTable[18]).intern();
        decodeString(decodeTable[51], decodeTable[51] | 46, decodeTable[51]).intern();

        // The caps-lock state is read just before showing, so a change made after the task was
        // created is still honoured.
        VKSecureEditText.showKeyboardFor(this.editText, VKSecureEditText.getCapsLockState(this.editText));
    }
}
