/*
 * Runnable that resets a DatabaseHandler and then signals completion through the given
 * TaskExecutor: it counts down the executor's latch, when one is set, and then shuts the executor
 * down.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;

public final class DatabaseResetTask implements Runnable {
   private DatabaseHandler handler;
   private TaskExecutor completion;

   public DatabaseResetTask(DatabaseHandler handler, TaskExecutor completion) {
      this.handler = handler;
      this.completion = completion;
   }

   @Override
   public final void run() {
      DatabaseHandler.reset(this.handler);
      TaskExecutor executor = this.completion;
      CountDownLatch latch = executor.latch;
      // The latch may be null. The count-down happens before shutdown, so a waiting thread is
      // released once the reset has finished.
      if(latch != null) {
         latch.countDown();
      }

      executor.shutdown();
   }
}
