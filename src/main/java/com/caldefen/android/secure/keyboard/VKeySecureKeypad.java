/*
 * Keeps keypad settings in mutable static fields with no synchronization. It holds a callback
 * listener, layout and attribute values, and string error codes reported for keypad failures.
 * setEnableKeyboard writes into SdkState instead of a field here.
 */
package com.caldefen.android.secure.keyboard;

import com.caldefen.android.SdkState;

public class VKeySecureKeypad {
    private static final byte[] lookupBytes = {};

    /**
     * Listener for keyboard callbacks
     **/
    public static OnVKSecureKeyboardListener onVKSecureKeyboardListener;

    /**
     * Set enableKeyboard
     **/
    public static void setEnableKeyboard(boolean enableKeyboard) {
        // Sets SdkState.telemetryEnabled, so any code reading that flag sees the keyboard setting.
        SdkState.telemetryEnabled = enableKeyboard;
    }

    /**
     * Codes are decimal strings from 20090 to 20096, one per failure kind.
     */
    public final static String ADD_TEXT_ERROR = "20091";

    public final static String VK_SECURE_KEYBOARD_NOT_SHOWN_ERROR = "20092";

    public final static String MISSING_VK_STYLE_ERROR = "20093";

    public final static String MISSING_DECLARE_VK_LAYOUT_ERROR = "20094";

    public final static String ACCESS_DATA_FROM_CLIPBOARD_ERROR = "20095";

    public final static String DECRYPTED_DATA_ERROR = "20096";

    public final static String UN_SUPPORT_APP_CONTEXT_ERROR = "20090";

    /**
     * Null until assigned.
     */
    public static int[] VKSecureEditTextAttrs;

    /**
     * Each of these ints stays 0 until set.
     */
    public static int VKSecureKeyboardLayout;
    public static int numbersLayout;
    public static int numbersLayoutHorizontal;
    public static int numbersSymbolsLayout;
    public static int numbersSymbolsLayout2;
    public static int qwertyCapsLayout;
    public static int qwertyLayout;
    public static int VKSecureEditTextAdjustModeIdx;
    public static int VKSecureEditTextRandomizedIdx;
    public static int VKSecureEditTextInDialogIdx;

}
