package com.caldefen.android.secure.keyboard;

/**
 * OnVKKeyBoardDialogListener is notified when the secure keyboard dialog changes.
 * This interface provide method onVKKeyBoardDialogChanged to indicate that the dialog is active or not.
 */
public interface OnVKKeyBoardDialogListener {
    /**
     * Status callback for the active secure keyboard.
     *
     * @param isActive Is secure keyboard active.
     * @param keyboardType    The current keyboard layout.
     */
    void onVKKeyBoardDialogChanged(boolean isActive, int keyboardType);
}
