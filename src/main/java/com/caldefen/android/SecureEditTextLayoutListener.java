/*
 * Layout listener that forwards each layout pass of the watched view to a VKSecureEditText's
 * onLayout, but only while VKSecureEditText.isDialogMode reports true for it. It holds a single
 * edit text, set at construction.
 */
package com.caldefen.android;

import android.annotation.SuppressLint;
import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class SecureEditTextLayoutListener implements View.OnLayoutChangeListener {
    // Encoded table the class's strings are decoded from.
    private static final byte[] ENCODED = {};
    private VKSecureEditText editText;

    public SecureEditTextLayoutListener(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    /**
     * Produces 30 - lengthSeed*22 bytes: the first is charSeed*33 + 78, and each later one adds
     * ENCODED[k] - 1. Because index is bumped before each read, k starts at indexSeed + 5. For
     * lengthSeed 1 the output is 8 bytes.
     */
    private static String decode(int charSeed, int lengthSeed, int indexSeed) {
        int lengthOffset = lengthSeed * 22;
        int index = indexSeed + 4;
        int current = charSeed * 33 + 78;
        byte[] data = ENCODED;
        byte[] out = new byte[30 - lengthOffset];
        int last = 29 - lengthOffset;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0);
            }
            byte delta = data[index];
            pos++;
            current = current + delta - 1;
        }
    }

    @Override // android.view.View.OnLayoutChangeListener
    @SuppressLint({"WrongCall"})
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        byte[] data = ENCODED;
        // The decoded strings are only interned, not used.
        decode(data[11], data[10], data[23]).intern();
        decode(data[10], data[11], -data[20]).intern();
        // This call's result is discarded; the check on the next line is the one that gates
        // forwarding.
        VKSecureEditText.isDialogMode(this.editText);
        if (VKSecureEditText.isDialogMode(this.editText)) {
            // changed is always passed as true and only the new bounds are forwarded, while the
            // old bounds are dropped; the WrongCall suppression covers calling onLayout directly.
            this.editText.onLayout(true, left, top, right, bottom);
        }
    }
}
