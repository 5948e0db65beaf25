/*
 * Implements an EditText that swaps the system soft keyboard for an in-app keyboard shown in a
 * PopupWindow at the bottom of the root view. Focus, touch, window-focus and layout callbacks
 * decide when showKeyboard builds the popup through SecureKeyboardController and when
 * dismissKeyboard removes it. The geometry helpers work out the popup's width and offsets from the
 * visible frame, the real screen size, the rotation and the navigation bar. Typed and pasted text
 * goes through addText, and cut, copy and paste can pass clipboard text through
 * SecureRequestBuilder with SdkState.keyBytes. Most behaviour runs only while
 * SdkState.telemetryEnabled is set, and reportedErrors stops each error message from being
 * reported twice until the keyboard is dismissed.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.android.CursorRefreshTask;
import com.caldefen.android.DelayedRefreshTask;
import com.caldefen.android.FocusResetTask;
import com.caldefen.android.ScrollIntoViewTask;
import com.caldefen.android.SdkState;
import com.caldefen.android.SecureEditTextLayoutListener;
import com.caldefen.android.SecureKeyboardController;
import com.caldefen.android.SecureRequestBuilder;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.TextRefreshTask;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Objects;

/**
 * Receives special-key callbacks from its own SecureKeyboardController, which is built with this
 * view as both its target and its SpecialKeyListener.
 */
public class VKSecureEditText extends EditText implements SpecialKeyListener {
    /**
     * Byte table read only by decodeString. Each stored string is a run of signed differences that
     * starts four entries past the offset passed in.
     */
    private static final byte[] encodedStrings = {120, -123, -120, 99, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, -89,
            41, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8, -11, -3, 8, 45,
            26, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31,
            -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, -9, 3, -7, 14, -13, 14, -17, 14, 13, -2, -2,
            -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 82, -82, 3, 0, -5, -2, 13, 4,
            -18, 87, -33, -34, -17, 11, -13, 13, -11, -5, 89, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2,
            -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10,
            -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29, -19,
            4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5, -16, 12,
            46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14, 1, 42, 26, 2,
            -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 3, -5, 19, -19, 11,
            -6, 1, 33, -34, 11, -1, 43, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19,
            2, -17, 84, -76, 7, -1, -14, 58, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39,
            -19, 2, -17, 84, -84, 5, -1, 54, 26, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7,
            14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18,
            3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -83, 11, 7, -17, 13, 1, -5, -2, -5, 1, 21, -14, 8, -15, 12,
            -7, 11, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10,
            -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2,
            -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -68, -5, -10, 6, 4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 1,
            34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31,
            -4, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -17, -9, 26, 11, 7,
            -17, 13, 1, -18, 1, -50, 1, 69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18, -1, -10,
            7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40, -41, 12, -18,
            2, 48, -37, 7, -13, 7, 2, 1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25, -17, 14, 22,
            -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 56, 26, 14, -7, 7, 2, -17, 84, -65, -11, 0, 2, -15, 48,
            -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2, -11,
            50, 26, -12, 1, -8, 17, -13, -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10, 10,
            7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1, 78, -35, -44,
            11, -1, 43, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4,
            57, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29,
            -4, 2, -1, -12, 58, 26, 2, -15, 34, -29, -5, 19, -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19,
            11, -6, 1, 78, -35, -44, 11, -1, 43, 26, -12, -1, -9, 9, -18, 43, -25, -9, 7, -13, 12, 72, -28, 28, -79, 3,
            8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79,
            1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -72, 7, -18, 28, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -71, 2, -15, 36, -24, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12,
            84, -89, 63, 26, 14, -15, 33, -21, -7, -8, 36, -28, 9, -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18,
            2, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21,
            -31, -4, 10, -11, 11, -6, 1, 78, -75, 6, -20, 23, -13, 14, -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30,
            -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20,
            23, -13, 14, -17, 14, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34,
            -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12,
            58, 26, 9, -18, 43, -25, -9, 7, -13, 12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11,
            11, -6, 1, 78, -89, 41, 1, -4, 25, 26, 6, 46, -78, 9, -18, 87, -22, 13, -2, -2, -10, -1, 15, -13, 38, -21,
            -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 38,
            -29, -4, 2, -1, -12, 58, 26, -13, -4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -68, -11, 79, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10,
            7, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5,
            35, -49, 17, -9, -6, 84, -33, -2, -17, 11, -6, 1, -17, 10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30,
            -19, 4, -18, 61, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, -66, 1,
            -17, 82, -82, 3, -5, 19, -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26,
            -26, -20, 23, -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -83,
            14, -15, 32, -30, 17, -13, -5, 7, 11, -19, 11, -6, 1, 21, 31, -5, -4, 8, -9, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -67, 2, -18, 14, 69, -18, 18, 9, -18, 43, -25, -9, 7, -13, 12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13,
            12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 1, 43, -47,
            13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 2, 0, -9, 3, 2, 0, -9, 4,
            2, 0, -9, 5, 2, 0, -9, 6, 2, 0, -9, 7, 2, 0, -9, 8, 2, 0, -9, 9, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2,
            18, 0, -2, -14, 0, 13, -15, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -80, 8, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -17, 17, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0,
            -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 43, -45, 35, 26, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17,
            19, -9, 3, -4, 2, -1, -12, 36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 33, -16, -15,
            13, 0, -9, 23, -18, 5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -70, 5,
            -8, -3, 7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -84, 12, 3, 69,
            -75, 6, -20, 23, -13, 14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11, -7, -8, 86, 0, 1, -35,
            -44, 1, -5, 10, 5, -1, -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3, 69, -80, 1, -4, 10, -11,
            11, -6, 1, 47, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26,
            -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -87, 14, 5, -16, 12, 46, 26,
            -13, 10, -14, 3, 6, 5, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 13,
            -11, 15, -8, -9, 82, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 61, 26,
            1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5,
            -16, 12, 46, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82,
            9, 2, -1, -12, 58, 26, 15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, -5, -5,
            14, -15, 1, 69, -57, 2, -15, 33, -33, 19, -1, -10, 7, 28, -37, -5, 14, -15, 50, -45, -5, 0, 5, 2, 69, -1,
            -17, 26, 0, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14,
            68, -78, -1, 1, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12,
            3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11,
            -6, 1, 19, 42, -44, 35, 26, -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14,
            0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10,
            7, 69, -68, -17, 16, 69, -84, 5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3,
            -3, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78,
            -1, -3, 5, 12, -11, 76, -76, 11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48,
            -72, 3, -4, 2, -1, -12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0,
            -13, 14, -15, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -71, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 33, -33, 19, -19, -1, 2,
            49, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19,
            15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 1, 34, -21, -24, 10, -6, 1,
            84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -77, 23, 11, -8, -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9,
            -13, 56, -5, 9, 11, -26, 28, -9, 11, -18, 0, -12, 11, 15, -19, 4, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44,
            -31, -17, 42, -29, -4, 2, -1, -12, 84, -80, 8, -17, 6, 10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8};
    /**
     * Mixed into several decodeString offsets with a bitwise OR, so changing it moves every such
     * offset.
     */
    private static int seed = 43;
    private final int maxBound = 9000;
    private final int minBound = -9000;
    /**
     * Scratch Editable for addText. It holds the inserted string after the field's input filters
     * have run on that string alone. It is created in readAttributes.
     */
    private Editable inputBuffer;
    /**
     * Null until the first onCreateInputConnection call. showKeyboard builds the popup only once
     * this is set.
     */
    private InputConnection inputConnection = null;
    /**
     * Replaced each time showKeyboard creates a popup. onLayout reads its capsLockState so it can
     * rebuild the keyboard in the same case.
     */
    private SecureKeyboardController keyboardHelper;
    private KeyboardView keyboardView;
    /**
     * Defaults to the listener held statically in VKeySecureKeypad when the view is built.
     * setKeyBoardListener replaces it for this view only.
     */
    private OnVKSecureKeyboardListener keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;
    private OnVKKeyBoardDialogListener keyBoardDialogListener;
    /**
     * Non-null while a keyboard popup exists. dismissKeyboard nulls it after dismissing, and
     * several callbacks treat null as meaning no keyboard.
     */
    private PopupWindow popupWindow;
    /**
     * Kept as one final instance so setLayoutListener can remove exactly the listener it added
     * before adding it again.
     */
    private final SecureEditTextLayoutListener layoutChangeListener = new SecureEditTextLayoutListener(this);
    /**
     * Set from the layout attribute or from setInDialog. It makes shiftContentBy translate the
     * whole root, turns on dialog repositioning in updatePopupPosition, and stops
     * computeHorizontalOffset from correcting for a navigation bar.
     */
    private boolean inDialog = false;
    /**
     * When set, shiftContentBy changes the parent's bottom margin instead of translating views.
     */
    private boolean adjustMode = false;
    /**
     * Passed to SecureKeyboardController every time a keyboard is built.
     */
    private boolean randomized = false;
    /**
     * Set true only by the first onCreateInputConnection call and cleared through
     * clearConnectionPending.
     */
    private boolean connectionPending = false;
    /**
     * Rotation seen at the last configuration change or rotation-driven rebuild. onLayout compares
     * against it to detect a turn. It starts at 0.
     */
    private int lastRotation;
    /**
     * Working copy of the current text with the new input applied in addText. It is then written
     * back with setText.
     */
    private Editable displayBuffer;
    /**
     * Error messages already sent to keyboardListener. add returns false for a repeat, which skips
     * the callback. dismissKeyboard clears the set.
     */
    private HashSet reportedErrors;
    /**
     * Final and always CAPS_LOCK_STATE_LOWER, so every showKeyboard(this.capsLockState) call
     * starts the keyboard in lower case.
     */
    private final CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;

    /**
     * Skips all keyboard setup inside a layout editor preview. With no attributes, the dialog,
     * adjust and randomized flags stay false.
     */
    public VKSecureEditText(Context context) {
        super(context);
        if (!this.isInEditMode()) {
            this.readAttributes(null);
        }

    }

    // Rebuilds a string from the delta-encoded table
    private static String decodeString(int charsOffset, int startVal, int length) {
        // Produces length plus three bytes. The first byte is startVal plus 32, and each later
        // byte is the previous one minus the table entry at the running position, starting four
        // entries past charsOffset. The high-byte String constructor with a high byte of zero
        // turns each byte into a char from 0 to 255. The result is interned so equal decodes share
        // one instance.
        charsOffset += 4;
        int intVar = startVal + 32;
        byte[] bytes = new byte[length + 3];
        int lastIdx = length + 2;
        int idx = -1;
        while (true) {
            idx += 1;
            bytes[idx] = (byte) intVar;
            if (idx == lastIdx) {
                return new String(bytes, 0).intern();
            }
            // Because the entry is subtracted, a positive table value lowers the next character.
            // Values wrap when cast back to a byte.
            intVar += -encodedStrings[charsOffset];
            charsOffset += 1;
        }
    }

    /**
     * Static bridge to the private width computation, for code that holds an instance.
     */
    public static int getKeyboardWidth(VKSecureEditText arg1, View arg2) {
        return arg1.computeKeyboardWidth(arg2);
    }

    /**
     * Exposes the final field, which is always CAPS_LOCK_STATE_LOWER, and not the controller's
     * current state.
     */
    public static CapsLockState getCapsLockState(VKSecureEditText arg1) {
        return arg1.capsLockState;
    }

    /**
     * Treats a keyboard as showing when the view has focus and the display height exceeds the
     * visible frame height by more than 100 pixels. For example, a 2000-pixel display with a frame
     * from 80 to 1200 leaves 880, so it returns true. Without an Activity it returns false.
     */
    public static boolean isKeyboardShowing(VKSecureEditText arg3) {
        if (!arg3.hasFocus()) {
            return false;
        }

        Activity activity = arg3.getActivity();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            Rect windowVisibleDisplayFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            // getMetrics reports the app-usable height, not the real panel height.
            Display defaultDisplay = arg3.getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            if (displayMetrics.heightPixels - (windowVisibleDisplayFrame.bottom - windowVisibleDisplayFrame.top) > 100) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnectionPending(VKSecureEditText arg1) {
        return arg1.connectionPending;
    }

    public static boolean isDialogMode(VKSecureEditText arg1) {
        return arg1.inDialog;
    }

    public static int getHorizontalOffset(VKSecureEditText arg1, View arg2) {
        return arg1.computeHorizontalOffset(arg2);
    }

    public static PopupWindow getPopupWindow(VKSecureEditText arg1) {
        return arg1.popupWindow;
    }

    /**
     * Repositions the popup only for a view marked as being in a dialog. It moves the popup by how
     * far the root view's bottom sits above the visible frame's bottom. In portrait rotations 0
     * and 2, when a dialog listener is set, it also passes the keyboard height to the listener and
     * raises the popup by that height instead.
     */
    private void updatePopupPosition() {
        if (this.inDialog) {
            if (this.popupWindow != null) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1448, -encodedStrings[293], encodedStrings[1520]);
                View rootView = this.getRootView();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2831, -encodedStrings[293], encodedStrings[13]);
                Objects.toString(rootView);
                int[] loc = new int[2];
                rootView.getLocationOnScreen(loc);
                Rect visibleFrameRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrameRect);
                int realScreenHeight = this.getRealScreenHeight();
                // Bottom inset taken from the possibly rebuilt visible frame, not from the raw
                // window insets.
                int bottomInset = getBottomInset(rootView);
                int statusHeight = visibleFrameRect.top;
                int rootViewHeightPx = rootView.getHeight();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2486, -encodedStrings[293], encodedStrings[1487]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2000, -encodedStrings[293], encodedStrings[1487]);
                // Offset of the popup: the bottom inset minus the gap under the root view.
                // Example: a real height of 2400 and a visible bottom of 2270 give an inset of
                // 130. A root at y 600 with height 1200 ends at 1800, leaving a gap of 600, so the
                // offset is 130 minus 600, or minus 470.
                int bottomInsets = bottomInset - (realScreenHeight - (loc[1] + rootViewHeightPx));
                // Width of the usable frame, which the popup keeps at both updates below.
                int keyboardWidth = this.computeKeyboardWidth(rootView);
                int keyboardHeight = this.keyboardView.getKeyboard().getHeight();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2672, -encodedStrings[293], encodedStrings[337]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2761, -encodedStrings[293], encodedStrings[332]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1182, -encodedStrings[293], encodedStrings[2083]);
                int horizontalOffset = this.computeHorizontalOffset(rootView);
                // A root that starts right below the status bar is treated as full height, so no
                // inset correction is applied.
                if (statusHeight == loc[1]) {
                    bottomInsets = 0;
                }

                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2722, -encodedStrings[293], encodedStrings[1179]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1332, -encodedStrings[293], encodedStrings[1179]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(256, -encodedStrings[293], encodedStrings[97]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1399, -encodedStrings[293], encodedStrings[2083]);
                int rotation = getRotation2();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(921, -encodedStrings[293], encodedStrings[243]);
                // A height of -1 tells PopupWindow.update to keep the current height while it
                // changes position and width.
                this.popupWindow.update(horizontalOffset, bottomInsets, keyboardWidth, -1);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2960, -encodedStrings[293], encodedStrings[135]);
                Objects.toString(this.keyBoardDialogListener);
                // Rotations 1 and 3 are the two landscape orientations. Only portrait ones pass a
                // keyboard height to the dialog listener.
                if (this.keyBoardDialogListener != null && rotation != 1 && rotation != 3) {
                    this.notifyDialogKeyboard(true);
                    decodeString(553, -encodedStrings[37], encodedStrings[304]);
                    decodeString(1716, -encodedStrings[293], encodedStrings[81]);
                    decodeString(553, -encodedStrings[37], encodedStrings[304]);
                    decodeString(encodedStrings[146], -encodedStrings[293], encodedStrings[97]);
                    // A negative y moves the popup up from the bottom by the keyboard's own
                    // height.
                    this.popupWindow.update(horizontalOffset, -keyboardHeight, keyboardWidth, -1);
                }
            }
        }
    }

    /**
     * Returns the default display's Surface rotation constant, or 0 when no WindowManager is
     * available.
     */
    private int getRotation2() {
        Context context = getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3097, encodedStrings[152], encodedStrings[11]));
        if (windowManager != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(seed | 0x3c4, encodedStrings[452], encodedStrings[52]);
            return rotation;
        }

        return 0;
    }

    /**
     * Reads a dimension from the platform resources using a name, type and package built with
     * decodeString.
     */
    private int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier(decodeString(2054, encodedStrings[36], encodedStrings[43]), decodeString(1712, encodedStrings[21], encodedStrings[9]), decodeString(2298, -encodedStrings[845], encodedStrings[150])));
    }

    /**
     * Looks up the dimension by identifier. An identifier of 0 means not found, and the method
     * then returns 0.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier(decodeString(2540, -encodedStrings[293], encodedStrings[18]), decodeString(1712, encodedStrings[21], encodedStrings[9]), decodeString(2298, -encodedStrings[845], encodedStrings[150]));
        int result = 0;
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }

        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(2812, encodedStrings[452], encodedStrings[819]);
        return result;
    }

    public static KeyboardView getKeyboardView(VKSecureEditText arg1) {
        return arg1.keyboardView;
    }

    /**
     * Full physical height including system bars, taken from getRealScreenSize.
     */
    private int getRealScreenHeight() {
        int height = this.getRealScreenSize().y;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(1115, -encodedStrings[293], seed);
        return height;
    }

    /**
     * Static bridge to shiftContentBy. It takes a positive or negative pixel value, and 0 restores
     * the layout.
     */
    public static void shiftContent(VKSecureEditText arg1, int arg2) {
        arg1.shiftContentBy(arg2);
    }

    /**
     * Static bridge to showKeyboard with an explicit caps state.
     */
    public static void showKeyboardFor(VKSecureEditText arg1, CapsLockState arg2) {
        arg1.showKeyboard(arg2);
    }

    /**
     * Returns the window's visible display frame. When any edge lies at or beyond 9000 pixels from
     * the origin, the frame is treated as invalid and rebuilt from the status bar height, the
     * navigation bar height, the real screen size and the rotation.
     */
    private Rect getVisibleFrame(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(414, encodedStrings[452], encodedStrings[1058]);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(387, encodedStrings[452], encodedStrings[48]);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(2380, encodedStrings[452], encodedStrings[13]);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(892, encodedStrings[452], encodedStrings[2039]);
        int bottom = rect.bottom;
        if (rect.top <= -9000 || rect.left <= -9000 || rect.right >= 9000 || bottom >= 9000) {
            // Fallback values come from system dimension resources and the real display size.
            int statusBarHeight = this.getStatusBarHeight();
            int navigationBarHeight = this.getNavigationBarHeight();
            Point rsize = this.getRealScreenSize();
            rect.top = statusBarHeight;
            int rotation = this.getRotation2();
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(352, encodedStrings[452], encodedStrings[365]);
            // The rebuilt frame starts below the status bar. Its left edge is shifted by the
            // navigation bar only in rotation 3, and its right edge is the real screen width.
            if (rotation == 3) {
                rect.left = navigationBarHeight;
            } else {
                rect.left = 0;
            }

            rect.right = rsize.x;
            // In rotation 0 the bottom comes from the stable bottom inset of the root window
            // insets. In other rotations both bar heights are subtracted from the real height.
            // Example: a real height of 2400, a status bar of 80 and a navigation bar of 130 give
            // a bottom of 2190.
            if (rotation == 0) {
                WindowInsets rootWindowInset = this.getRootView().getRootWindowInsets();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2426, -encodedStrings[248], encodedStrings[250]);
                rootWindowInset.getStableInsetBottom();
                int stableInsetBottom = rootWindowInset.getStableInsetBottom();
                rect.bottom = rsize.y - stableInsetBottom;
            } else {
                rect.bottom = rsize.y - statusBarHeight - navigationBarHeight;
            }
        }

        return rect;
    }

    /**
     * Pixels between the visible frame's bottom and the real screen bottom. For a 2400-pixel
     * screen and a frame bottom of 2270, this is 130.
     */
    private int getBottomInset(View rootview) {
        Rect rect = this.getVisibleFrame(rootview);
        int height = this.getRealScreenHeight();
        this.getRotation2();
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(1623, encodedStrings[452], encodedStrings[1179]);
        int bottomInset = height - rect.bottom;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(844, encodedStrings[452], encodedStrings[250]);
        return bottomInset;
    }

    /**
     * Width of the visible frame. It is used for the new popup width and for later updates, so the
     * keyboard spans the usable width rather than the whole panel.
     */
    private int computeKeyboardWidth(View rootview) {
        Rect rect = this.getVisibleFrame(rootview);
        int width = rect.right - rect.left;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(2113, encodedStrings[452], encodedStrings[75]);
        return width;
    }

    /**
     * Clears the pending flag and always returns false. The second argument is ignored.
     */
    public static boolean clearConnectionPending(VKSecureEditText arg0, boolean arg1) {
        arg0.connectionPending = false;
        return false;
    }

    /**
     * Horizontal shift for the popup. It is nonzero only outside dialogs, on devices whose usable
     * size is smaller than the real size, in rotation 1 or 3. It recenters by half the navigation
     * bar height from computeVerticalOffset. For 125 in rotation 1 it gives 1 plus 62, negated,
     * which is minus 63, so an odd pixel goes left.
     */
    private int computeHorizontalOffset(View rootView) {
        int horiOffset = 0;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(encodedStrings[304], encodedStrings[452], encodedStrings[28]);
        this.getStatusBarHeight();
        int rotation = this.getRotation2();
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(977, encodedStrings[452], encodedStrings[52]);
        if (!this.inDialog && this.isHaveHardNavigationBar()) {
            if (rotation == 1) {
                int verticalOffset = this.computeVerticalOffset(rootView);
                horiOffset = -(verticalOffset % 2 + verticalOffset / 2);
            } else if (rotation == 3) {
                Rect visFrame = this.getVisibleFrame(rootView);
                int verticalOffset = this.computeVerticalOffset(rootView);
                // In rotation 3, a frame whose left edge equals the bar height means the bar is on
                // the left, so the popup shifts right by half instead.
                if (visFrame.left == verticalOffset) {
                    horiOffset = verticalOffset / 2;
                } else {
                    horiOffset = -(verticalOffset % 2 + verticalOffset / 2);
                }
            }
        }

        return horiOffset;
    }

    /**
     * Standard inflation constructor. The attributes supply the dialog, adjust and randomized
     * flags.
     */
    public VKSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.readAttributes(attrs);
        }

    }

    /**
     * Runs two independent steps, so a failure while reading attributes still lets the keyboard
     * set up. Each failure sends a fixed message to keyboardListener once, through reportedErrors,
     * which is created first for that reason.
     */
    private void readAttributes(AttributeSet context) {
        try {
            this.reportedErrors = new HashSet();
            if (context != null) {
                // Recycled right after reading so the TypedArray goes back to the pool.
                TypedArray arr = this.getContext().obtainStyledAttributes(context, VKeySecureKeypad.VKSecureEditTextAttrs);
                this.inDialog = arr.getBoolean(VKeySecureKeypad.VKSecureEditTextInDialogIdx, false);
                this.adjustMode = arr.getBoolean(VKeySecureKeypad.VKSecureEditTextAdjustModeIdx, false);
                this.randomized = arr.getBoolean(VKeySecureKeypad.VKSecureEditTextRandomizedIdx, false);
                arr.recycle();
            }
        } catch (Exception arg3) {
            String msg = decodeString(1859, encodedStrings[43], encodedStrings[9]);
            if (this.reportedErrors.add(msg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(msg);
                }
            }
        }

        try {
            // The buffers and the keyboard controller exist only when SdkState.telemetryEnabled is
            // set at construction. Without them, addText ends in its error path.
            if (SdkState.telemetryEnabled) {
                Editable.Factory factory = Editable.Factory.getInstance();
                this.displayBuffer = factory.newEditable("");
                this.inputBuffer = factory.newEditable("");
                this.hideSoftInput();
                // 268435462 is IME_FLAG_NO_EXTRACT_UI combined with IME_ACTION_DONE.
                this.setImeOptions(268435462);
                // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the system keyboard closed
                // for the whole activity window. A view without an Activity throws here, and the
                // error is reported.
                this.getActivity().getWindow().setSoftInputMode(3);
                // Builds a first keyboard view in lower case. showKeyboard builds a new controller
                // and view when it creates the popup.
                this.keyboardHelper = new SecureKeyboardController(this, this.randomized, this, CapsLockState.CAPS_LOCK_STATE_LOWER);
                this.keyboardView = this.keyboardHelper.createKeyboardView();
            }
        } catch (Exception arg1) {
            String msg = decodeString(seed | 0x714, encodedStrings[43], encodedStrings[9]);
            if (this.reportedErrors.add(msg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(msg);
                }
            }
        }
    }

    public VKSecureEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            this.readAttributes(attrs);
        }

    }

    /**
     * Full physical width, taken from getRealScreenSize.
     */
    private int getRealScreenWidth() {
        int width = this.getRealScreenSize().x;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(seed | 0x754, -encodedStrings[293], encodedStrings[372]);
        return width;
    }

    /**
     * Takes the current selection and removes it for cut, or moves the cursor to its end for copy,
     * then puts it on the clipboard. When SdkState.keyBytes is present, the selection's
     * default-charset bytes are encrypted by SecureRequestBuilder and written as hex, which
     * matches the hex decoding done on paste.
     */
    private void performClipboardAction(int id) throws VGException {
        int start = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int end = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        // The text is captured before the cut so the removed characters still reach the clipboard.
        CharSequence selectedString = this.getText().subSequence(start, end);
        if (id == android.R.id.cut) {
            this.getText().replace(start, end, "");
        } else if (id == android.R.id.copy) {
            this.setSelection(end);
        }

        if (SdkState.keyBytes != null) {
            byte[] encipherBytes = SecureRequestBuilder.encrypt(selectedString.toString().getBytes(), SdkState.keyBytes);
            char[] charArray = Utility.encode(encipherBytes);
            this.copyToClipboard(new String(charArray));
            return;
        }

        // Without a key, the selection goes to the clipboard unchanged.
        this.copyToClipboard(selectedString);
    }

    /**
     * Shows the custom keyboard popup at the bottom of the root view. It returns early if the root
     * is not shown or a popup is already showing, then hides the system keyboard. It creates the
     * popup only once an input connection exists, adds or removes the layout listener, and places
     * the popup. Finally it notifies listeners, schedules scrolling and applies dialog
     * positioning.
     */
    private void showKeyboard(CapsLockState capsLockState) {
        try {
            View rootView = this.getRootView();
            boolean shown = rootView.isShown();
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(217, -encodedStrings[293], encodedStrings[1179]);
            if (!shown) {
                return;
            }

            boolean keyboardPresent = false;
            // A showing popup is left alone, so repeated focus or window events never stack
            // popups.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2174, -encodedStrings[293], encodedStrings[2648]);
                return;
            }

            this.hideSoftInput();
            // Before the first input connection no popup is built, and only the layout listener is
            // updated.
            if (this.popupWindow == null && this.inputConnection != null) {
                // A new controller gives a fresh keyboard view each time the popup is created,
                // using the current randomized flag and the requested caps state.
                this.keyboardHelper = new SecureKeyboardController(this, this.randomized, this, capsLockState);
                this.keyboardView = this.keyboardHelper.createKeyboardView();
                // -2 is WRAP_CONTENT, so the height follows the keyboard view while the width
                // matches the visible frame.
                this.popupWindow = new PopupWindow(this.keyboardView, this.computeKeyboardWidth(rootView), -2);
                // Clipping is off so the popup may extend past the window bounds.
                this.popupWindow.setClippingEnabled(false);
                this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            }

            if (this.popupWindow != null) {
                keyboardPresent = true;
            }

            // With no popup the layout listener is removed; with one it is attached.
            this.setLayoutListener(keyboardPresent);
            int horizontalOffset = this.computeHorizontalOffset(rootView);
            int horizontalVerticalOffset = this.getVerticalOffset(rootView);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(2089, -encodedStrings[293], encodedStrings[824]);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(953, -encodedStrings[293], encodedStrings[824]);
            // Only a popup that is not yet on screen is shown. An existing hidden popup is reused
            // at the new offsets.
            if (this.popupWindow != null && !this.popupWindow.isShowing()) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1264, -encodedStrings[293], encodedStrings[71]);
                this.popupWindow.getHeight();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2252, -encodedStrings[293], encodedStrings[97]);
                this.popupWindow.getWidth();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2615, -encodedStrings[293], encodedStrings[579]);
                // Gravity 80 is BOTTOM, so the offsets are measured from the bottom of the root
                // view's window.
                this.popupWindow.showAtLocation(rootView, 80, horizontalOffset, horizontalVerticalOffset);
            }

            // These steps run even when no popup could be created, so onKeyboardDisplaySuccess is
            // called in that case too.
            this.notifySecureKeyboardChanged(true);
            this.scheduleUpdate();
            this.updatePopupPosition();
            if (this.keyboardListener != null) {
                this.keyboardListener.onKeyboardDisplaySuccess();
            }
        } catch (Exception arg3) {
            // A failure anywhere in the sequence is reported once per message until the next
            // dismissal.
            String msg = decodeString(1863, encodedStrings[43], encodedStrings[9]);
            if (!this.reportedErrors.add(msg)) {
                return;
            }

            if (this.keyboardListener != null) {
                this.keyboardListener.onKeyboardDisplayError(msg);
            }
        }
    }

    /**
     * Returns the navigation bar height when a bar seems to take space at the popup's edge, and 0
     * otherwise. In rotation 1 the bar width is the real width past the visible right edge, minus
     * any excess of top over left. In rotation 3 the left edge is also checked. In portrait, a
     * visible bottom that reaches the real height means there is no bottom bar.
     */
    private int computeVerticalOffset(View rootview) {
        Rect visibleFrame = this.getVisibleFrame(rootview);
        int width = this.getRealScreenWidth();
        int screenHeight = this.getRealScreenHeight();
        int rotation = this.getRotation2();
        int navBarHeight = this.getNavigationBarHeight();
        int visFrameLeft = visibleFrame.left;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(3064, encodedStrings[146], encodedStrings[889]);
        if (rotation == 1) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(3016, encodedStrings[110], encodedStrings[304]);
            // Example: a real width of 2400, a frame right edge of 2270, and top and left of 0
            // give 130. A navigation bar of 130 is kept, while 0 or anything above the bar height
            // gives 0.
            int barHeight = Math.max(0, width - visibleFrame.right - Math.max(0, visibleFrame.top - visFrameLeft));
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(encodedStrings[41], encodedStrings[110], encodedStrings[7]);
            if (barHeight == 0 || barHeight > navBarHeight) {
                navBarHeight = 0;
            }
        } else if (rotation == 3) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(seed | 0x5d0, encodedStrings[110], encodedStrings[2083]);
            int barHeight = width - visibleFrame.right - Math.max(0, visibleFrame.top - visFrameLeft);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(158, encodedStrings[110], encodedStrings[697]);
            // A frame at the left edge with nothing missing on the right means there is no bar on
            // either side.
            if (visibleFrame.left == 0 && barHeight == 0) {
                navBarHeight = 0;
            } else {
                barHeight = Math.max(0, barHeight);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(514, encodedStrings[110], encodedStrings[1179]);
                // A left edge equal to the bar height, with nothing missing on the right, keeps
                // the bar height because the bar sits on the left.
                if (visFrameLeft == navBarHeight && barHeight == 0) {
                    navBarHeight = visFrameLeft;
                } else if (barHeight == 0) {
                    navBarHeight = 0;
                }
            }
        } else if (visibleFrame.bottom == screenHeight) {
            navBarHeight = 0;
        }

        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(2888, encodedStrings[452], encodedStrings[13]);
        return navBarHeight;
    }

    /**
     * Tells keyBoardDialogListener about the keyboard only for a dialog view whose keyboard view
     * holds a keyboard. It passes the keyboard height when shown and 0 when hidden.
     */
    private void notifyDialogKeyboard(boolean show) {
        if (SdkState.telemetryEnabled) {
            if (this.keyBoardDialogListener != null) {
                if (this.keyboardView != null) {
                    if (this.inDialog) {
                        if (this.keyboardView.getKeyboard() != null) {
                            if (show) {
                                this.keyBoardDialogListener.onVKKeyBoardDialogChanged(true, this.keyboardView.getKeyboard().getHeight());
                            } else {
                                this.keyBoardDialogListener.onVKKeyBoardDialogChanged(false, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Landscape rotations 1 and 3 use no vertical offset. Portrait ones raise the popup by the
     * bottom navigation bar height from computeVerticalOffset.
     */
    private int getVerticalOffset(View rootview) {
        int verticalOffset;
        int rotation = this.getRotation2();
        if (rotation == 1 || rotation == 3) {
            verticalOffset = 0;
        } else {
            verticalOffset = this.computeVerticalOffset(rootview);
        }

        return verticalOffset;
    }

    /**
     * Moves content by value pixels to make room for the keyboard, and 0 restores it. Without
     * adjust mode it translates the whole root in a dialog, or otherwise the root's first child.
     * In adjust mode it sets the parent's bottom margin to the absolute value for LinearLayout,
     * RelativeLayout, FrameLayout or ConstraintLayout parameters, and falls back to translation
     * for any other type.
     */
    private void shiftContentBy(int value) {
        if (SdkState.telemetryEnabled) {
            if (!this.adjustMode) {
                View rootView = this.getRootView();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1580, -encodedStrings[293], encodedStrings[45]);
                Objects.toString(rootView);
                // A dialog's root is moved as a whole. In an activity only the root's first child
                // moves, and the decor itself stays in place.
                if (this.inDialog) {
                    rootView.setTranslationY(value);
                    rootView.invalidate();
                } else {
                    ((ViewGroup) rootView).getChildAt(0).setTranslationY(value);
                    ((ViewGroup) rootView).getChildAt(0).invalidate();
                }

                return;
            }

            // Adjust mode changes the parent view's layout parameters, not this view's.
            View view = (View) this.getParent();
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(1662, -encodedStrings[293], encodedStrings[337]);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Margins use the magnitude, so a shift of minus 300 becomes a 300-pixel bottom
            // margin.
            int abs = Math.abs(value);
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = abs;
                // setLayoutParams is needed after the margin changes so the parent lays the view
                // out again.
                view.setLayoutParams(layoutParams);
                return;
            }

            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = abs;
                view.setLayoutParams(layoutParams);
                return;
            }

            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = abs;
                view.setLayoutParams(layoutParams);
                return;
            }

            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = abs;
                view.setLayoutParams(layoutParams);
            } else {
                View rootView = this.getRootView();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1580, -encodedStrings[293], encodedStrings[45]);
                Objects.toString(rootView);
                if (this.inDialog) {
                    rootView.setTranslationY(value);
                    rootView.invalidate();
                } else {
                    ((ViewGroup) rootView).getChildAt(0).setTranslationY(value);
                    ((ViewGroup) rootView).getChildAt(0).invalidate();
                }
            }
        }
    }

    /**
     * Puts the text on the primary clip as plain text with an empty label. Without a
     * ClipboardManager nothing happens.
     */
    private void copyToClipboard(CharSequence target) {
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        target.toString();
        ClipboardManager mgr = (ClipboardManager) this.getContext().getSystemService(decodeString(110, -encodedStrings[37], encodedStrings[92]));
        if (mgr != null) {
            mgr.setPrimaryClip(ClipData.newPlainText("", target));
        }

    }

    /**
     * Tells keyboardListener the keyboard's minimum width and height when shown, and zeros when
     * hidden. This happens only when a keyboard is loaded in the view.
     */
    private void notifySecureKeyboardChanged(boolean show) {
        if (SdkState.telemetryEnabled) {
            if (this.keyboardListener != null) {
                if (this.keyboardView != null) {
                    if (this.keyboardView.getKeyboard() != null) {
                        if (show) {
                            this.keyboardListener.onVKSecureKeyboardChanged(true, this.keyboardView.getKeyboard().getMinWidth(), this.keyboardView.getKeyboard().getHeight());
                        } else {
                            this.keyboardListener.onVKSecureKeyboardChanged(false, 0, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the context wrapper chain down to the innermost base context, taking the decor root of
     * any Activity found on the way. It then removes the layout listener from that root and adds
     * it again when enable is set. Removing first means the same listener is never attached twice.
     */
    private void setLayoutListener(boolean enable) {
        View root = null;
        Context context = this.getContext();
        try {
            // An Activity is itself a ContextWrapper, so the loop keeps unwrapping past it. It
            // ends at a context that is not a wrapper, including null.
            while (context instanceof androidx.appcompat.view.ContextThemeWrapper || context instanceof ContextThemeWrapper || context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    root = activity.getWindow().getDecorView().getRootView();
                }

                if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                    context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
        } catch (Exception arg4) {
            // Uses the static listener directly and bypasses reportedErrors, so this message may
            // repeat.
            if (VKeySecureKeypad.onVKSecureKeyboardListener != null) {
                VKeySecureKeypad.onVKSecureKeyboardListener.onKeyboardDisplayError(decodeString(1871, encodedStrings[43], encodedStrings[9]));
            }
        }

        if (root != null) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(118, encodedStrings[143], encodedStrings[81]);
            root.toString();
            root.removeOnLayoutChangeListener(this.layoutChangeListener);
            if (enable) {
                root.addOnLayoutChangeListener(this.layoutChangeListener);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1378, encodedStrings[143], encodedStrings[75]);
            }
        }

    }

    /**
     * Scales by densityDpi over the 160 baseline and rounds, so 10 dp at 480 dpi gives 30 pixels.
     * It reads system resources, so app-level density changes do not apply.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / 160.0f);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(seed | 0x340, -encodedStrings[37], encodedStrings[27]);
        return Math.round(px);
    }

    /**
     * Posts a ScrollIntoViewTask for this view to run 250 ms later.
     */
    private void scheduleUpdate() {
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(2304, -encodedStrings[293], encodedStrings[97]);
        this.postDelayed(new ScrollIntoViewTask(this), 250);
    }

    /**
     * Restores shifted content, then dismisses a showing popup and drops it so the next
     * showKeyboard builds a new one. It sends the hidden notifications, updates the layout
     * listener, and clears reportedErrors so errors can be reported again.
     */
    private void dismissKeyboard() {
        boolean enable = false;
        this.shiftContentBy(0);
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(601, -encodedStrings[293], encodedStrings[1179]);
            this.popupWindow.dismiss();
            this.popupWindow = null;
            this.notifySecureKeyboardChanged(false);
            this.notifyDialogKeyboard(false);
        }

        // A popup that exists but is not showing is kept, and its layout listener stays attached.
        if (this.popupWindow != null) {
            enable = true;
        }

        this.setLayoutListener(enable);
        this.reportedErrors.clear();
    }

    /**
     * Suppresses the system keyboard. It calls an EditText method that takes one boolean, through
     * reflection, passing false. It keeps the view focusable and asks InputMethodManager to hide
     * any soft input attached to this view's window.
     */
    private void hideSoftInput() {
        try {
            // getMethod finds only public methods, declared or inherited. Any failure falls
            // through to the InputMethodManager call below.
            Method method = EditText.class.getMethod(decodeString(1160, -encodedStrings[293], encodedStrings[1295]), Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception arg5) {
            // A missing or inaccessible method is ignored
        }

        this.setFocusable(true);
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(1231, encodedStrings[1487], encodedStrings[889]);
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(decodeString(503, -encodedStrings[248], encodedStrings[82]));
        if (imm != null) {
            // Flags of 0 hide the soft input without conditions.
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(1875, encodedStrings[1487], encodedStrings[65]);
        } else {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(2134, encodedStrings[1487], encodedStrings[81]);
        }

    }

    /**
     * Inserts string at the cursor or replaces the selection, following the field's input filters.
     * It then writes the whole text back with setText and places the cursor after the inserted
     * text. Failures are reported once through keyboardListener.
     */
    public void addText(String string) {
        try {
            int selectionStart = Math.min(this.getSelectionStart(), this.getSelectionEnd());
            int selectionEnd = Math.max(this.getSelectionStart(), this.getSelectionEnd());
            Editable originalBuffer = this.getText();
            InputFilter[] filters = originalBuffer.getFilters();
            // Cleared before reuse because the buffers persist between calls.
            this.inputBuffer.delete(0, this.inputBuffer.length());
            // Filters are set before the insert, so inputBuffer holds the string as the filters
            // accept it into an empty field.
            this.inputBuffer.setFilters(filters);
            this.inputBuffer.insert(0, string);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(2074, encodedStrings[868], encodedStrings[12]);
            this.inputBuffer.toString();
            this.displayBuffer.delete(0, this.displayBuffer.length());
            this.displayBuffer.insert(0, originalBuffer.toString());
            // Filters are set after the current text is copied, so existing content is not cut
            // back by them. Only the insertion below is filtered.
            this.displayBuffer.setFilters(filters);
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(2412, encodedStrings[868], encodedStrings[24]);
            this.displayBuffer.toString();
            int originalLength = originalBuffer.length();
            int newLength = 0;
            // Equal ends mean a plain cursor, so the string is inserted; otherwise it replaces the
            // selection.
            if (selectionStart == selectionEnd) {
                newLength = this.displayBuffer.insert(selectionStart, string).length();
            } else {
                newLength = this.displayBuffer.replace(selectionStart, selectionEnd, string).length();
            }

            int newCursorPosition = 0;
            // When the text grew, the cursor counts back from the end by the characters that came
            // after the selection. Example: 'abcd' with the cursor at 2 and 'xy' inserted has
            // length 6, so the cursor goes to 6 minus 2, which is 4.
            if (newLength > originalLength) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1756, encodedStrings[36], encodedStrings[43]);
                newCursorPosition = this.displayBuffer.length() - (originalLength - selectionEnd);
            } else if (newLength == originalLength) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1311, encodedStrings[36], encodedStrings[75]);
                newCursorPosition = selectionEnd;
            } else {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1040, encodedStrings[36], encodedStrings[43]);
                // When the text shrank, a selection was replaced by shorter text, and the cursor
                // goes to the selection start plus the filtered insertion length. Example: 'abcd'
                // with 1 to 3 selected and 'x' inserted gives 1 plus 1, which is 2.
                newCursorPosition = selectionEnd - (selectionEnd - selectionStart);
                newCursorPosition += this.inputBuffer.toString().length();
            }

            // setText replaces the content, so the cursor must be set again afterwards.
            this.setText(this.displayBuffer.toString());
            this.setSelection(newCursorPosition);
        } catch (Exception arg2) {
            String msg = decodeString(1867, encodedStrings[43], encodedStrings[9]);
            if (!this.reportedErrors.add(msg)) {
                return;
            }

            if (this.keyboardListener != null) {
                this.keyboardListener.onKeyboardDisplayError(msg);
            }
        }

    }

    /**
     * Returns the first Activity found by unwrapping the context chain, or null when there is
     * none. An exception is reported once, and a repeated one returns null directly.
     */
    protected Activity getActivity() {
        Context context = this.getContext();
        Activity activity = null;
        try {
            while (true) {
                if (context instanceof androidx.appcompat.view.ContextThemeWrapper || context instanceof ContextThemeWrapper || context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }

                    if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                        context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
                        continue;
                    }

                    context = ((ContextWrapper) context).getBaseContext();
                    continue;
                }

                break;
            }
        } catch (Exception arg3) {
            String msg = decodeString(1871, encodedStrings[43], encodedStrings[9]);
            if (!this.reportedErrors.add(msg)) {
                return null;
            }

            if (this.keyboardListener != null) {
                this.keyboardListener.onKeyboardDisplayError(msg);
            }
        }

        return activity;
    }

    /**
     * Display size without system decorations, from Display.getSize. It is (0,0) without a
     * WindowManager.
     */
    public Point getAppUsableScreenSize() {
        Context context = this.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3097, encodedStrings[152], encodedStrings[11]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }

        return size;
    }

    public boolean getInDialog() {
        return this.inDialog;
    }

    public boolean getRandomized() {
        return this.randomized;
    }

    /**
     * Physical display size including system bars, from Display.getRealSize. It is (0,0) without a
     * WindowManager.
     */
    public Point getRealScreenSize() {
        Context context = this.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3097, encodedStrings[152], encodedStrings[11]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        Point size = new Point();
        if (display != null) {
            display.getRealSize(size);
        }

        return size;
    }

    public boolean isAdjustMode() {
        return this.adjustMode;
    }

    /**
     * True when the usable area is narrower or shorter than the real display, which means system
     * bars take space. Example: a usable 1080 by 2274 against a real 1080 by 2400 gives true.
     */
    public boolean isHaveHardNavigationBar() {
        Point appUsable = this.getAppUsableScreenSize();
        Point realScreen = this.getRealScreenSize();
        if (appUsable.x < realScreen.x) {
            return true;
        }

        boolean haveNavigationBar = appUsable.y < realScreen.y;
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(seed | 0x300, -encodedStrings[248], encodedStrings[824]);
        return haveNavigationBar;
    }

    /**
     * Records the new rotation before dismissing, so onLayout afterwards sees no rotation change.
     * A showing keyboard is closed, and a DelayedRefreshTask runs 150 ms later.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (SdkState.telemetryEnabled) {
            this.lastRotation = this.getRotation2();
            this.notifyDialogKeyboard(false);
            // Only a showing popup is torn down and rebuilt after the delay.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.dismissKeyboard();
                this.postDelayed(new DelayedRefreshTask(this), 150);
            }
        }
    }

    /**
     * Caches the connection, marks a first connection as pending, reduces text-class input types
     * to no-suggestions, and posts a FocusResetTask to run 200 ms later.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(1823, encodedStrings[1243], encodedStrings[824]);
        Integer.toHexString(this.hashCode());
        // Only the first connection sets the pending state. Later calls leave the flag as it is.
        if (this.inputConnection == null) {
            this.connectionPending = true;
        }

        this.inputConnection = super.onCreateInputConnection(editorInfo);
        if (SdkState.telemetryEnabled) {
            // Masking with 15 keeps the input class bits. A value of 1 is TYPE_CLASS_TEXT, so
            // other classes such as numbers keep their type.
            if ((editorInfo.inputType & 15) == 1) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(3002, encodedStrings[1487], encodedStrings[24]);
                int inputType = editorInfo.inputType;
                // Leaves only the no-suggestions flag set
                editorInfo.inputType = inputType ^ inputType | 524288;
            }

            this.postDelayed(new FocusResetTask(this), 200);
        }

        return this.inputConnection;
    }

    /**
     * Losing focus, or running without SdkState.telemetryEnabled, closes the keyboard. Gaining
     * focus sends the shown notifications, with the dialog one only in portrait, and posts a
     * TextRefreshTask for 200 ms later instead of showing the popup here.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!SdkState.telemetryEnabled) {
            this.dismissKeyboard();
        } else {
            if (!focused) {
                this.dismissKeyboard();
                return;
            }

            int rotation = this.getRotation2();
            this.notifySecureKeyboardChanged(true);
            if (rotation != 1 && rotation != 3) {
                this.notifyDialogKeyboard(true);
            }

            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(771, -encodedStrings[293], encodedStrings[81]);
            this.postDelayed(new TextRefreshTask(this), 200);
        }

    }

    /**
     * Key code 4 is BACK. With the popup showing, it closes the keyboard and consumes the event so
     * nothing else handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4 && SdkState.telemetryEnabled && this.popupWindow != null && this.popupWindow.isShowing()) {
            this.dismissKeyboard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * After each layout, rebuilds a showing keyboard when the rotation differs from lastRotation,
     * and otherwise repositions an existing popup. Portrait uses the computed offsets and keeps
     * the width. Landscape centres by half the navigation bar height and recomputes the width, or
     * rebuilds in the current caps state when no bar is found. If the rotation changed while the
     * popup exists but is hidden, neither branch runs.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (SdkState.telemetryEnabled) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(1371, encodedStrings[1487], encodedStrings[23]);
            View rootview = this.getRootView();
            int rotation = this.getRotation2();
            boolean rotated = this.lastRotation != rotation;
            // The rotation changed while the popup is showing, so it is rebuilt and the width and
            // offsets follow the new orientation.
            if (this.popupWindow != null && this.popupWindow.isShowing() && rotated) {
                this.lastRotation = rotation;
                this.dismissKeyboard();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(640, -encodedStrings[293], encodedStrings[1058]);
                // Passes the final lower-case field, so a rebuild after rotation starts in lower
                // case.
                this.showKeyboard(this.capsLockState);
            } else if (!rotated && this.popupWindow != null) {
                int height = this.popupWindow.getHeight();
                int horizontalOffset;
                int verticalOffset = 0;
                int keyboardWidth;
                // Rotations 0 and 2 are the portrait ones.
                if (rotation != 3 && rotation != 1) {
                    horizontalOffset = this.computeHorizontalOffset(rootview);
                    verticalOffset = this.getVerticalOffset(rootview);
                    keyboardWidth = this.popupWindow.getWidth();
                } else {
                    int h = this.computeVerticalOffset(rootview);
                    decodeString(553, -encodedStrings[37], encodedStrings[304]);
                    decodeString(2916, encodedStrings[1243], encodedStrings[65]);
                    // With no side bar in landscape, the keyboard is rebuilt with the caps state
                    // read from the controller before dismissal replaces it.
                    if (h == 0) {
                        CapsLockState lastState = this.keyboardHelper.capsLockState;
                        this.dismissKeyboard();
                        this.showKeyboard(lastState);
                        return;
                    }

                    keyboardWidth = this.computeKeyboardWidth(rootview);
                    // For h of 130 the popup moves 65 pixels left.
                    horizontalOffset = -h / 2;
                }

                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(seed | 0xb00, encodedStrings[1243], encodedStrings[2039]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(666, encodedStrings[1243], encodedStrings[2039]);
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2350, encodedStrings[1243], encodedStrings[52]);
                // Passing the popup's own height keeps its height unchanged.
                this.popupWindow.update(horizontalOffset, verticalOffset, keyboardWidth, height);
                this.scheduleUpdate();
                this.updatePopupPosition();
            }
        }

    }

    /**
     * Special key code 10 closes the keyboard. Other codes are ignored here.
     */
    @Override
    public void onSpecialKeyClicked(int specialKey) {
        if (specialKey == 10 && SdkState.telemetryEnabled) {
            this.dismissKeyboard();
        }

    }

    /**
     * Context-menu handling depends on SdkState.serialNumber matching one of three decoded values.
     * The first gives default handling, the second shows a long toast and refuses, and the third
     * handles select-all, cut, copy and paste itself while consuming any other id. With no match,
     * or with SdkState.telemetryEnabled off, default handling applies.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (SdkState.telemetryEnabled) {
            String receivedSN = decodeString(seed | 0x40, encodedStrings[36], encodedStrings[35]);
            // Each comparison calls equals on a freshly decoded string, so a null
            // SdkState.serialNumber matches none of them.
            if (receivedSN.equals(SdkState.serialNumber)) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2457, encodedStrings[21], encodedStrings[2039]);
                return super.onTextContextMenuItem(id);
            }

            receivedSN = decodeString(1485, encodedStrings[21], encodedStrings[150]);
            if (receivedSN.equals(SdkState.serialNumber)) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(440, encodedStrings[21], encodedStrings[243]);
                // Length 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.getContext(), decodeString(749, encodedStrings[1520], encodedStrings[1295]), 1).show();
                return false;
            }

            receivedSN = decodeString(742, -encodedStrings[293], encodedStrings[11]);
            if (receivedSN.equals(SdkState.serialNumber)) {
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(472, encodedStrings[21], encodedStrings[250]);
                switch (id) {
                    case android.R.id.selectAll:
                        decodeString(553, -encodedStrings[37], encodedStrings[304]);
                        decodeString(835, -encodedStrings[293], encodedStrings[172]);
                        // Selects the whole text without opening any other UI.
                        this.setSelection(0, this.getText().length());
                        return true;

                    case android.R.id.cut:
                        try {
                            decodeString(553, -encodedStrings[37], encodedStrings[304]);
                            decodeString(seed | 0x2c0, -encodedStrings[37], encodedStrings[146]);
                            this.performClipboardAction(id);
                            return true;
                        } catch (VGException e) {
                            // An encryption failure breaks out of the switch to the error report
                            // below, which returns false.
                            break;
                        }

                    case android.R.id.copy:
                        try {
                            decodeString(553, -encodedStrings[37], encodedStrings[304]);
                            decodeString(1037, -encodedStrings[37], encodedStrings[35]);
                            this.performClipboardAction(id);
                            return true;
                        } catch (VGException e) {
                            break;
                        }

                    case android.R.id.paste: {
                        decodeString(553, -encodedStrings[37], encodedStrings[304]);
                        decodeString(2408, encodedStrings[1617], encodedStrings[9]);
                        CharSequence pasteText = "";
                        ClipboardManager systemService = (ClipboardManager) this.getContext().getSystemService(decodeString(110, -encodedStrings[37], encodedStrings[92]));
                        if (systemService != null && systemService.getPrimaryClip() != null) {
                            // Only the last item of the primary clip is used. A non-text item
                            // gives null and leaves the paste empty.
                            CharSequence clipText = systemService.getPrimaryClip().getItemAt(systemService.getPrimaryClip().getItemCount() - 1).getText();
                            if (clipText != null) {
                                pasteText = clipText;
                            }
                        }

                        try {
                            // The clipboard holds the encrypted text as hex
                            String strFinal = pasteText.toString();
                            // Each pair of hex digits makes one byte, so '4A' gives 4 times 16
                            // plus 10, which is 74. An odd length throws on the last pair, and a
                            // non-hex character counts as -1 without throwing.
                            int len = strFinal.length();
                            byte[] data = new byte[len / 2];
                            for (int i = 0; i < len; i += 2) {
                                data[i / 2] = (byte) ((Character.digit(strFinal.charAt(i), 16) << 4) + Character.digit(strFinal.charAt(i + 1), 16));
                            }

                            // Only a successful decrypt replaces pasteText. Without a key, or
                            // after any exception, the raw clipboard text is pasted.
                            if (SdkState.keyBytes != null) {
                                pasteText = new String(SecureRequestBuilder.decrypt(data, SdkState.keyBytes));
                            }
                        } catch (Exception arg8) {
                            String tmpError = decodeString(1847, encodedStrings[43], encodedStrings[9]);
                            // Decryption and hex errors are reported once, and the paste then
                            // continues with the raw text.
                            if (this.reportedErrors.add(tmpError) && this.keyboardListener != null) {
                                this.keyboardListener.onKeyboardDisplayError(tmpError);
                            }
                        }

                        // Goes through addText so input filters and cursor placement behave as
                        // they do for typed text.
                        this.addText(pasteText.toString());
                        return true;
                    }

                    default:
                        // Any other menu id is consumed with no action.
                        return true;
                }

                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(2556, encodedStrings[21], encodedStrings[697]);
                // Reached only when cut or copy throws VGException.
                String s = decodeString(seed | 0x710, encodedStrings[43], encodedStrings[9]);
                if (this.reportedErrors.add(s)) {
                    if (this.keyboardListener != null) {
                        this.keyboardListener.onKeyboardDisplayError(s);
                    }
                }

                return false;
            }
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * While SdkState.telemetryEnabled is set, on ACTION_UP (1) it hides the system keyboard again
     * and posts a CursorRefreshTask for 200 ms later. EditText always handles the event
     * afterwards, for cursor placement, selection and the click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        if (SdkState.telemetryEnabled) {
            if (motion.getAction() == 1) {
                this.hideSoftInput();
                decodeString(553, -encodedStrings[37], encodedStrings[304]);
                decodeString(1491, -encodedStrings[293], encodedStrings[81]);
                this.postDelayed(new CursorRefreshTask(this), 200);
            }
        }

        return super.onTouchEvent(motion);
    }

    /**
     * When window focus returns to a focused field with an existing popup, showKeyboard runs
     * again, and it returns early if the popup is still showing. Any other case, or
     * SdkState.telemetryEnabled off, closes the keyboard.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(1060, -encodedStrings[293], encodedStrings[442] - 1);
        super.onWindowFocusChanged(hasWindowFocus);
        boolean focused = this.isFocused();
        decodeString(553, -encodedStrings[37], encodedStrings[304]);
        decodeString(302, -encodedStrings[293], encodedStrings[337]);
        if (!SdkState.telemetryEnabled) {
            this.dismissKeyboard();
        } else if (focused && this.popupWindow != null) {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(695, -encodedStrings[293], encodedStrings[71]);
            this.showKeyboard(this.capsLockState);
        } else {
            decodeString(553, -encodedStrings[37], encodedStrings[304]);
            decodeString(1776, -encodedStrings[293], encodedStrings[71]);
            this.dismissKeyboard();
        }

    }

    /**
     * Only delegates. EditText's own touch handling calls it on ACTION_UP.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Takes effect on the next shiftContentBy call.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Affects later positioning, shifting and dialog notifications. It does not move a popup that
     * is already placed.
     */
    public void setInDialog(boolean isInDialog) {
        this.inDialog = isInDialog;
    }

    public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener keyBoardDialogListener) {
        this.keyBoardDialogListener = keyBoardDialogListener;
    }

    /**
     * Replaces the default taken from VKeySecureKeypad for this view.
     */
    public void setKeyBoardListener(OnVKSecureKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /**
     * Takes effect when showKeyboard next builds a keyboard.
     */
    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }
}
