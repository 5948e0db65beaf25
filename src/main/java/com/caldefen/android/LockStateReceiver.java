/*
 * BroadcastReceiver that logs each intent with the owner's activated flag and, unless the owner is
 * activated, may lock VOS and then rebroadcasts the intent through the owner. When the action
 * matches a decoded name and an engine exists, it calls lockVOS, sets vosLocked and logs the
 * result. The rebroadcast carries an extra holding a decoded prefix followed by vosLocked.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockStateReceiver extends BroadcastReceiver {
   private static final byte[] decodeTable = new byte[]{};
   private LorriRoImpl owner;

   LockStateReceiver(LorriRoImpl owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      byte[] table = decodeTable;
      byte key = table[13];
      decode(seed | 38, key, key + 5);
      decode(72, -table[4], table[95]);
      intent.toString();
      SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(117, 20, table[1]) + this.owner.activated, true);
      // An activated owner stops here, so neither the lock nor the rebroadcast happens.
      if(this.owner.activated) {
         return;
      }

      if(decode(table[13], table[45], table[6]).equals(intent.getAction()) && this.owner.engine != null) {
         int lockResult = this.owner.engine.vos.lockVOS();
         // Set to true whatever lockVOS returns; the int result is only written to the log.
         this.owner.vosLocked = true;
         byte lockKey = table[13];
         decode(seed | 38, lockKey, lockKey + 5);
         decode(table[22] + 1, table[63], table[118]);
         SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(98, table[15], table[1]) + lockResult + decode(98, table[1] + 1, table[97] + 1), false);
      }

      intent.setAction(intent.getAction());
      byte extraKey = table[6];
      // Reports the owner's current vosLocked. It can be true from an earlier intent even when
      // this one did not match or no engine was set.
      intent.putExtra(decode(extraKey, extraKey, extraKey), decode(36, -table[4], table[1]) + this.owner.vosLocked);
      LorriRoImpl.broadcastIntent(this.owner, intent);
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      i = 121 - i;
      byte[] table = decodeTable;
      k = 118 - k;
      // The output has 40 - j bytes starting at 118 - k; each step adds 1 minus the table entry
      // read from index 121 - i onward.
      byte[] out = new byte[40 - j];
      j = 39 - j;
      int pos = -1;

      while(true) {
         ++pos;
         out[pos] = (byte)k;
         if(pos == j) {
            return (new String(out, 0)).intern();
         }

         k += -table[i] + 1;
         ++i;
      }
   }
   /**
    * Set during class initialization, before any instance can receive an intent. seed | 38 is 63
    * because 25 and 38 share no set bits.
    */
   private static int seed = 25;
}
