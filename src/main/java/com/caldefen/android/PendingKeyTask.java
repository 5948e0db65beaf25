/*
 * Delayed Runnable from AbstractKeyHandler that calls onKeyHold with the owner's stored key code,
 * but only if the owner's active flag is still set.
 */
package com.caldefen.android;

final class PendingKeyTask implements Runnable {
    private AbstractKeyHandler owner;

    PendingKeyTask(AbstractKeyHandler abstractKeyHandler) {
        this.owner = abstractKeyHandler;
    }

    @Override
    public final void run() {
        if (this.owner.active) {
            AbstractKeyHandler abstractKeyHandler = this.owner;
            abstractKeyHandler.onKeyHold(abstractKeyHandler.keyCode);
        }
    }
}
