/*
 * Runnable that, once the keyboard view has an on-screen position, shifts the content of a
 * VKSecureEditText upward just enough for the field to sit fully above the keyboard.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class ScrollIntoViewTask implements Runnable {
    private static final byte[] DECODE_TABLE = {};
    private VKSecureEditText editText;

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        int code = (index * 4) + 4;
        int bitMask = 115 - (offset * 16);
        byte[] table = DECODE_TABLE;
        byte[] result = new byte[(53 - (length * 2))];
        int pos = 0;
        int len = 52 - (length * 2);
        while (true) {
            int nextPos = pos + 1;
            result[pos] = (byte) bitMask;
            if (nextPos == len + 1) {
                return new String(result, 0);
            }
            bitMask += table[code];
            pos = nextPos;
            code++;
            bitMask--;
        }
    }

    public ScrollIntoViewTask(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    @Override
    public final void run() {
        byte[] decodeTable = DECODE_TABLE;
        decodeString(decodeTable[56], decodeTable[48], -decodeTable[11]).intern();
        decodeString(-decodeTable[13], decodeTable[48] - 1, -decodeTable[61]).intern();

        // With no keyboard view there is nothing to compare against, so the task stops.
        if (VKSecureEditText.getKeyboardView(this.editText) == null) {
            return;
        }

        int[] editTextLocation = new int[2];
        this.editText.getLocationOnScreen(editTextLocation);
        int[] keyboardLocation = new int[2];
        VKSecureEditText.getKeyboardView(this.editText).getLocationOnScreen(keyboardLocation);

        int editTextTop = editTextLocation[1];
        int keyboardTop = keyboardLocation[1];
        // A keyboard top of 0 is taken as having no usable position, so nothing is moved.
        if (keyboardTop == 0) {
            return;
        }
        int hiddenAnchor = keyboardTop - this.editText.getHeight();
        // hiddenAnchor is the lowest top the field can have while staying above the keyboard. For
        // example, a keyboard top of 1500 and a field height of 120 give 1380; a field top of 1450
        // then gives scrollPx 70, so content shifts by -70.
        int scrollPx = editTextTop - hiddenAnchor;
        decodeString(decodeTable[56], decodeTable[48], -decodeTable[11]).intern();
        int seed = decodeTable[48] - 1;
        decodeString(seed, seed, seed).intern();
        // Only moves content up; a field already at or above the anchor is left alone.
        if (scrollPx > 0) {
            VKSecureEditText.shiftContent(this.editText, -scrollPx);
        }
    }
}
