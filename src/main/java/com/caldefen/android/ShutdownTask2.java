/*
 * Runnable that acts only when the owner reports VOS as started: it then logs a message,
 * broadcasts an Intent whose action decode builds, and releases the callback executor. When VOS is
 * not started it does nothing, and the callback is not released.
 */
package com.caldefen.android;

import android.content.Intent;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

final class ShutdownTask2 implements Runnable {
   private static final byte[] decodeTable = new byte[]{};
   private LorriRoImpl owner;
   private TaskExecutor callback;

   ShutdownTask2(LorriRoImpl owner, TaskExecutor callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      if(this.owner.getIsVosStarted()) {
         DatabaseHandler handler = SdkState.databaseHandler;
         String tag = LorriRoImpl.TAG;
         byte[] table = decodeTable;
         byte key = table[6];
         handler.log(tag, decode(key, key, key - 1).intern(), false);
         key = table[6];
         Intent intent = new Intent(decode(key - 1, key - 1, key).intern());
         LorriRoImpl.broadcastIntent(this.owner, intent);
         // Released only after the broadcast call returns, and only inside the started check.
         this.callback.release();
      }

   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      int length = k * 26 + 23;
      int index = 25 - j * 22;
      int value = 118 - i * 32;
      // The output has 26k + 23 bytes starting at 118 - 32i. index is incremented before each
      // read, so reads start at 26 - 22j, and each step adds 3 minus that entry.
      byte[] out = new byte[length];
      int pos = 0;

      while(true) {
         ++index;
         out[pos] = (byte)value;
         if(++pos == length) {
            return new String(out, 0);
         }

         value += -decodeTable[index] + 3;
      }
   }
}
