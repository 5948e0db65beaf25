/*
 * Runnable that passes a stored exception to the owner's exception handler. The handler must be
 * non-null when run() is called, or it throws NullPointerException.
 */
package com.caldefen.android;

final class ExceptionReportTask implements Runnable {
   private LorriRoImpl owner;
   private Exception error;

   ExceptionReportTask(LorriRoImpl owner, Exception error) {
      this.owner = owner;
      this.error = error;
   }

   @Override
   public final void run() {
      this.owner.exceptionHandler.handleException(this.error);
   }
}
