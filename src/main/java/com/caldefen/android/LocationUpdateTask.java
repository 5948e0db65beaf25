/*
 * Runnable that registers GeofenceLocator's two listeners for location updates. On first use it
 * fetches the LocationManager from the locator's Context and caches it on the locator. It then
 * requests updates on one provider for networkListener and on another for gpsListener.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.LocationManager;

final class LocationUpdateTask implements Runnable {
   private static final byte[] decodeTable = new byte[]{};
   private GeofenceLocator tracker;

   LocationUpdateTask(GeofenceLocator tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void run() {
      // The lazy lookup means later runs reuse the cached manager rather than calling
      // getSystemService again.
      if(this.tracker.locationManager == null) {
         GeofenceLocator locator = this.tracker;
         Context context = locator.context;
         byte[] table = decodeTable;
         byte key = table[5];
         locator.locationManager = (LocationManager)context.getSystemService(decode(key, -table[14], key).intern());
      }

      LocationManager manager = this.tracker.locationManager;
      int providerKey = decodeTable[5] + 1;
      // The minTime and minDistance arguments mean updates arrive at most every 30000 ms, and only
      // after moving at least 100 m.
      manager.requestLocationUpdates(decode(providerKey, providerKey | 6, decodeTable[0]).intern(), 30000L, 100.0F, this.tracker.networkListener);
      this.tracker.locationManager.requestLocationUpdates(decode(-decodeTable[14], decodeTable[5], -decodeTable[18]).intern(), 30000L, 100.0F, this.tracker.gpsListener);
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      i = 8 - i;
      k = 12 - k * 2;
      j += 103;
      byte[] table = decodeTable;
      // The output has 8 - i bytes, starting at j + 103 and adding 3 plus each table entry read
      // from index 12 - 2k onward.
      byte[] out = new byte[i];
      int pos = 0;

      while(true) {
         int next = pos + 1;
         out[pos] = (byte)j;
         if(next == i) {
            return new String(out, 0);
         }

         j += table[k] + 3;
         ++k;
         pos = next;
      }
   }
}
