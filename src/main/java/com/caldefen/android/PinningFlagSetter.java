/*
 * Runnable that, when run, copies its constructor's boolean into PinnedTrustManager's static
 * pinningDisabled flag.
 */
package com.caldefen.android;

final class PinningFlagSetter implements Runnable {
   private boolean enabled = false;

   PinningFlagSetter(boolean value) {
      this.enabled = value;
   }

   @Override // java.lang.Runnable
   public void run() {
      PinnedTrustManager.pinningDisabled = this.enabled ? true : false;
   }
}
