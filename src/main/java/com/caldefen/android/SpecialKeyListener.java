/*
 * Callback that SecureKeyboardController calls with code 10 before each Enter editor action.
 */
package com.caldefen.android;

public interface SpecialKeyListener {
    void onSpecialKeyClicked(int i);
}
