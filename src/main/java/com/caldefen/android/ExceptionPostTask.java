/*
 * Runnable that passes a stored exception to the owner's exception handler, checking for null when
 * it runs rather than when it is created.
 */
package com.caldefen.android;

final class ExceptionPostTask implements Runnable {
   private LorriRoImpl owner;
   private Exception error;

   ExceptionPostTask(LorriRoImpl owner, Exception error) {
      this.owner = owner;
      this.error = error;
   }

   @Override
   public final void run() {
      if(this.owner.exceptionHandler != null) {
         this.owner.exceptionHandler.handleException(this.error);
      }
   }
}
