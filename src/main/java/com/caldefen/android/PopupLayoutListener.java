/*
 * Layout-change listener that repositions the keyboard popup of a VKSecureEditText after the
 * anchor view has been laid out. It removes itself on the first callback. Then, if the popup is
 * showing, it moves the popup to a computed x offset and a y offset near the bottom of the usable
 * screen, and sets its width to the keyboard width.
 */
package com.caldefen.android;

import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    private static final byte[] DECODE_TABLE = {};
    private VKSecureEditText editText;
    private View anchorView;

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        int code = 161 - (length * 2);
        byte[] table = DECODE_TABLE;
        int bitMask = 115 - (offset * 16);
        byte[] result = new byte[(49 + (index * 2))];
        int pos = 0;
        int len = 48 + (index * 2);
        while (true) {
            result[pos] = (byte) bitMask;
            int nextPos = pos + 1;
            if (pos == len) {
                return new String(result, 0);
            }
            pos = nextPos;
            code++;
            bitMask += table[code];
        }
    }

    public PopupLayoutListener(VKSecureEditText vKSecureEditText, View view) {
        this.editText = vKSecureEditText;
        this.anchorView = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unregistering first makes this a one-shot listener; later layout changes of the anchor
        // leave the popup where it is.
        this.anchorView.removeOnLayoutChangeListener(this);
        // The null check comes first because the popup may not exist yet, and a popup that is not
        // showing is not moved.
        if (VKSecureEditText.getPopupWindow(this.editText) != null && VKSecureEditText.getPopupWindow(this.editText).isShowing()) {
            int[] rootViewLocation = new int[2];
            this.editText.getRootView().getLocationOnScreen(rootViewLocation);
            // Places the popup top 220 dp above the bottom of the usable screen, measured from the
            // root view's top. For example, a usable height of 2000, a root top of 100 and 660 px
            // for 220 dp give 1240.
            int yOffset = (this.editText.getAppUsableScreenSize().y - rootViewLocation[1]) - VKSecureEditText.convertDpToPixel(220.0f);
            byte[] decodeTable = DECODE_TABLE;
            decodeString(decodeTable[93], decodeTable[81], 78 | decodeTable[81]).intern();
            decodeString(-decodeTable[9], decodeTable[93], -decodeTable[2]).intern();
            int xOffset = VKSecureEditText.getHorizontalOffset(this.editText, this.anchorView);
            decodeString(decodeTable[93], decodeTable[81], 78 | decodeTable[81]).intern();
            decodeString(decodeTable[53], decodeTable[93], decodeTable[93]).intern();
            int keyboardWidth = VKSecureEditText.getKeyboardWidth(this.editText, this.anchorView);
            decodeString(decodeTable[93], decodeTable[81], decodeTable[81] | 78).intern();
            decodeString(decodeTable[81], decodeTable[93], -decodeTable[26]).intern();
            // PopupWindow.update treats a height of -1 as keeping the current height, so only
            // position and width change.
            VKSecureEditText.getPopupWindow(this.editText).update(xOffset, yOffset, keyboardWidth, -1);
        }
    }
}
