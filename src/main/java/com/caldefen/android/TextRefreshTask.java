/*
 * Runnable that calls showKeyboardFor on its stored field with the caps-lock state that field
 * reports when the task runs.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class TextRefreshTask implements Runnable {
    private VKSecureEditText editText;

    public TextRefreshTask(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    @Override
    public final void run() {
        VKSecureEditText.showKeyboardFor(this.editText, VKSecureEditText.getCapsLockState(this.editText));
    }
}
