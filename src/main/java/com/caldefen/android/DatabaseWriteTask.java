/*
 * Runnable that writes one key/value entry through DatabaseHandler.writeEntry, passing the
 * overwrite flag on unchanged. It then counts down the completion executor's latch, if that
 * executor has one, and shuts the executor down.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;

public final class DatabaseWriteTask implements Runnable {
   private DatabaseHandler handler;
   private String key;
   private String value;
   /**
    * Passed as is to writeEntry; how an existing key is treated is decided there.
    */
   private boolean overwrite;
   private TaskExecutor completion;

   public DatabaseWriteTask(DatabaseHandler handler, String key, String value, boolean overwrite, TaskExecutor completion) {
      this.handler = handler;
      this.key = key;
      this.value = value;
      this.overwrite = overwrite;
      this.completion = completion;
   }

   @Override
   public final void run() {
      DatabaseHandler.writeEntry(this.handler, this.key, this.value, this.overwrite);
      TaskExecutor executor = this.completion;
      CountDownLatch latch = executor.latch;
      // The count-down comes only after writeEntry returns, so a waiter sees the write as done.
      if(latch != null) {
         latch.countDown();
      }

      executor.shutdown();
   }
}
