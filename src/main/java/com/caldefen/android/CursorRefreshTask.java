/*
 * Runnable that re-shows the keyboard for its stored VKSecureEditText, passing the caps-lock state
 * read from that same field when the task runs.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class CursorRefreshTask implements Runnable {
    private VKSecureEditText editText;

    public CursorRefreshTask(VKSecureEditText vKSecureEditText) {
        this.editText = vKSecureEditText;
    }

    @Override
    public final void run() {
        VKSecureEditText.showKeyboardFor(this.editText, VKSecureEditText.getCapsLockState(this.editText));
    }
}
