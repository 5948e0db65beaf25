package com.caldefen.android.secure.keyboard;

/**
 * OnVKSecureKeyboardListener listener used to indicate that the keyboard will be shown or dismissed.
 * This interface provide callback onVKSecureKeyboardChanged to indicate that the keyboard will show or dismiss.
 */
public interface OnVKSecureKeyboardListener {
    /**
     * Status callback for active secure keyboard.
     *
     * @param isActive     Keyboard active status
     * @param keyboardType The current keyboard layout
     */
    default void onVKSecureKeyboardChanged(boolean isActive, int keyboardType, int keyboardMode) {

    }

    /**
     * Callback triggered upon successful display of the view.
     */
    default void onKeyboardDisplaySuccess() {
    }

    /**
     * Callback triggered upon invalid status display of the view.
     */
    default void onKeyboardDisplayError(String errorMsg){

    }
}
