/*
 * Concrete key handler that builds the on-screen keyboard for a VKSecureEditText and turns its key
 * events into text edits and page switches. createKeyboardView inflates the view, picks the letter
 * and symbol pages or the numbers page from the field's input class, optionally shuffles the digit
 * keys, and registers this object as listener. AbstractKeyHandler then routes ordinary keys and
 * single shift presses to onKeyHold, which acts according to the page showing. Shift
 * double-presses go to onKeyTap. capsLockState is shared by these methods and decides which letter
 * page comes back.
 */
package com.caldefen.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.caldefen.android.secure.keyboard.CapsLockState;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.Collections;
import java.util.Objects;

public final class SecureKeyboardController extends AbstractKeyHandler {
    private static final byte[] DECODE_TABLE2 = {};
    /**
     * Maps a digit to its character code: DIGIT_CODES[7] is 55, the code of '7'.
     */
    private static final int[] DIGIT_CODES = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    /**
     * A single shift sets UPPER, and updateCapsLockAfterKey drops it after the next key. onKeyTap
     * sets UPPER_ALL, which is what makes leaving the symbol pages return to capitals.
     */
    public CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
    private Keyboard currentKeyboard;
    private final VKSecureEditText editText;
    private final Context context;
    /**
     * Set from the constructor's second argument; when true, createKeyboardView shuffles the digit
     * keys of the numbers page.
     */
    private final boolean shuffleDigits;
    private SpecialKeyListener specialKeyListener;
    private KeyboardView keyboardView;
    private Keyboard numbersKeyboard;
    private Keyboard qwertyCapsKeyboard;
    private Keyboard qwertyKeyboard;
    private Keyboard symbols2Keyboard;
    private Keyboard symbolsKeyboard;

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int index, int offset, int length) {
        int bitMask = index + 85;
        int code = 88 - offset;
        byte[] table = DECODE_TABLE2;
        byte[] result = new byte[(length + 7)];
        int pos = 0;
        int len = length + 6;
        while (true) {
            result[pos] = (byte) bitMask;
            if (pos == len) {
                return new String(result, 0).intern();
            }
            pos++;
            code++;
            bitMask -= (table[code] + 2);
        }
    }

    /**
     * Tells the listener about Enter (code 10) first. It then runs the field's editor action,
     * taken from the low eight bits of its IME options, which hold the action in Android's
     * EditorInfo layout.
     */
    private void triggerEditorAction() {
        this.specialKeyListener.onSpecialKeyClicked(10);
        int actionId = this.editText.getImeOptions() & 255;
        this.editText.onEditorAction(actionId);
    }

    /**
     * Gives each digit key on the numbers page a different digit from 0 to 9. The pool is
     * shuffled, then one entry is picked and removed for each key, so no digit is used twice.
     */
    private void shuffleDigitKeys() {
        DigitPool pool = new DigitPool();
        for (int digit = 0; digit <= 9; digit++) {
            pool.digits.add(digit);
        }
        this.currentKeyboard = this.keyboardView.getKeyboard();
        // The check is against the showing keyboard, which is why createKeyboardView sets the
        // numbers page before calling this method.
        if (this.currentKeyboard == this.numbersKeyboard) {
            for (Keyboard.Key key : this.currentKeyboard.getKeys()) {
                int code = key.codes[0];
                if (code >= 48 && code <= 57) {
                    int selectedDigit;
                    if (!pool.digits.isEmpty()) {
                        Collections.shuffle(pool.digits);
                        // The cast truncates toward zero; with four digits left and a value of
                        // 0.9, the index is (int)(0.9 * 3) = 2.
                        int randomIndex = (int) (CounterFileReader.scaledCount(0.0d, 1.0d) * ((double) (pool.digits.size() - 1)));
                        selectedDigit = ((Integer) pool.digits.get(randomIndex)).intValue();
                        pool.digits.remove(randomIndex);
                    } else {
                        selectedDigit = -1;
                    }
                    // Label and code are rewritten together so the digit drawn on the key is the
                    // one it types.
                    key.label = "" + selectedDigit;
                    key.codes[0] = DIGIT_CODES[selectedDigit];
                }
            }
        }
    }

    public final KeyboardView createKeyboardView() {
        Context ctx = this.context;
        byte[] b = DECODE_TABLE2;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(decodeString(b[14] - 1, b[11] - 1, b[77]));
        if (inflater != null) {
            this.keyboardView = (KeyboardView) inflater.inflate(VKeySecureKeypad.VKSecureKeyboardLayout, null);
        }
        this.keyboardView.setPreviewEnabled(false);
        // The low four bits are Android's input type class: 1 text, 2 number, 3 phone, 4 datetime.
        int inputType = this.editText.getInputType() & 15;
        if (inputType == 1) {
            this.qwertyKeyboard = new Keyboard(this.context, VKeySecureKeypad.qwertyLayout);
            this.qwertyCapsKeyboard = new Keyboard(this.context, VKeySecureKeypad.qwertyCapsLayout);
            this.symbolsKeyboard = new Keyboard(this.context, VKeySecureKeypad.numbersSymbolsLayout);
            this.symbols2Keyboard = new Keyboard(this.context, VKeySecureKeypad.numbersSymbolsLayout2);
            if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER || this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                this.keyboardView.setKeyboard(this.qwertyCapsKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.qwertyKeyboard);
            }
        } else if (inputType == 2 || inputType == 4 || inputType == 3) {
            this.numbersKeyboard = new Keyboard(this.context, VKeySecureKeypad.numbersLayout);
            this.keyboardView.setKeyboard(this.numbersKeyboard);
            if (this.shuffleDigits) {
                shuffleDigitKeys();
            }
        }
        this.currentKeyboard = this.keyboardView.getKeyboard();
        // Registering this object routes every key press through AbstractKeyHandler.onKey to the
        // hold and tap callbacks.
        this.keyboardView.setOnKeyboardActionListener(this);
        return this.keyboardView;
    }

    @Override
    public final void onKeyHold(int primaryCode) {
        byte[] b = DECODE_TABLE2;
        decodeString(-b[4], 54, -b[82]);
        decodeString(-b[76], -b[47], b[4] + 1);

        decodeString(-b[4], 54, -b[82]);
        decodeString(-b[76], b[68], b[11]);

        Objects.toString(this.capsLockState);
        // Re-read on every call, since earlier keys or taps may have switched the page.
        this.currentKeyboard = this.keyboardView.getKeyboard();
        if (this.currentKeyboard == this.qwertyKeyboard) {
            switch (primaryCode) {
                case -5:
                    this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case -2:
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                    break;
                case -1:
                    // A single shift on the lowercase page turns on one-shot capitals, which
                    // updateCapsLockAfterKey turns off after the next key.
                    this.keyboardView.setKeyboard(this.qwertyCapsKeyboard);
                    this.capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER;
                    break;
                case 10:
                    triggerEditorAction();
                    break;
                default:
                    String text = String.valueOf((char) primaryCode);
                    this.editText.addText(text);
                    break;
            }
            updateCapsLockAfterKey(primaryCode);
        } else if (this.currentKeyboard == this.qwertyCapsKeyboard) {
            switch (primaryCode) {
                case -5:
                    this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case -2:
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                    break;
                case -1:
                    this.keyboardView.setKeyboard(this.qwertyKeyboard);
                    break;
                case 10:
                    triggerEditorAction();
                    break;
                default:
                    // Upper-cases the code point, so 97 ('a') becomes 65 ('A'); digits and
                    // punctuation are unchanged.
                    String text = String.valueOf((char) Character.toUpperCase(primaryCode));
                    this.editText.addText(text);
                    break;
            }
            // Runs for -5 and 10 as well, so a delete or Enter on the capital page also ends
            // one-shot capitals.
            updateCapsLockAfterKey(primaryCode);
        } else if (this.currentKeyboard == this.symbolsKeyboard) {
            switch (primaryCode) {
                case -5:
                    this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case -2:
                    // Leaving the symbols returns to capitals only under UPPER_ALL; any other
                    // state goes back to lowercase.
                    if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        this.keyboardView.setKeyboard(this.qwertyCapsKeyboard);
                        break;
                    } else {
                        this.keyboardView.setKeyboard(this.qwertyKeyboard);
                        break;
                    }
                case -1:
                    this.keyboardView.setKeyboard(this.symbols2Keyboard);
                    break;
                case 10:
                    triggerEditorAction();
                    break;
                default:
                    String text = String.valueOf((char) primaryCode);
                    this.editText.addText(text);
                    break;
            }
        } else if (this.currentKeyboard == this.symbols2Keyboard) {
            switch (primaryCode) {
                case -5:
                    this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case -2:
                    if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        this.keyboardView.setKeyboard(this.qwertyCapsKeyboard);
                        break;
                    } else {
                        this.keyboardView.setKeyboard(this.qwertyKeyboard);
                        break;
                    }
                case -1:
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                    break;
                case 10:
                    triggerEditorAction();
                    break;
                default:
                    String text = String.valueOf((char) primaryCode);
                    this.editText.addText(text);
                    break;
            }
        } else if (this.currentKeyboard == this.numbersKeyboard) {
            // The numbers page handles only delete and Enter specially; every other code is typed.
            switch (primaryCode) {
                case -5:
                    this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case 10:
                    triggerEditorAction();
                    break;
                default:
                    String text = String.valueOf((char) primaryCode);
                    this.editText.addText(text);
                    break;
            }
        }
    }

    /**
     * Ends one-shot capitals. After any key other than shift or mode change, if the state is UPPER
     * and the capital page is showing, it returns to lowercase. For example, typing 'a' under
     * UPPER yields 'A' and then the lowercase page. UPPER_ALL is never touched here.
     */
    private void updateCapsLockAfterKey(int primaryCode) {
        if (primaryCode != -1 && primaryCode != -2 && this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER) {
            this.currentKeyboard = this.keyboardView.getKeyboard();
            if (this.currentKeyboard == this.qwertyCapsKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyKeyboard);
                this.capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            }
        }
    }

    @Override
    public final void onKeyTap(int primaryCode) {
        byte[] b = DECODE_TABLE2;
        decodeString(-b[4], 54, -b[82]);
        decodeString(-b[76], 85, b[15]);
        this.currentKeyboard = this.keyboardView.getKeyboard();
        if (primaryCode == -1) {
            if (this.currentKeyboard == this.qwertyKeyboard) {
                decodeString(-b[4], 54, -b[82]);
                decodeString(b[14] - 1, b[4] + 1, b[61]);
                this.keyboardView.setKeyboard(this.qwertyCapsKeyboard);
                this.capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER_ALL;
                return;
            }
            decodeString(-b[4], 54, -b[82]);
            int size = b[4] + 1;
            decodeString(size, size | 70, b[61]);
            this.keyboardView.setKeyboard(this.qwertyKeyboard);
            this.capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
        }
    }

    /**
     * Stores collaborators only. The keyboards and the view are built later in createKeyboardView,
     * which must be called before any key callback because both key methods read keyboardView. The
     * third argument serves as the special key listener, so VKSecureEditText implements
     * SpecialKeyListener.
     */
    public SecureKeyboardController(VKSecureEditText editText2, boolean showNumbersKeyboard, VKSecureEditText specialKeyListener2, CapsLockState capsLockState2) {
        this.editText = editText2;
        this.context = editText2.getContext();
        this.shuffleDigits = showNumbersKeyboard;
        this.specialKeyListener = specialKeyListener2;
        this.capsLockState = capsLockState2;
    }
}
