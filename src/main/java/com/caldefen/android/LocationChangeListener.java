/*
 * LocationListener that, on each new fix, has GeofenceLocator check the location for mocking and
 * report through the stored ReportListener. It then stores on the locator whether the fix lies
 * within its radius. The status and provider callbacks do nothing.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationChangeListener implements LocationListener {
   private static final byte[] decodeTable = new byte[]{};
   private GeofenceLocator tracker;
   private ReportListener listener;

   LocationChangeListener(GeofenceLocator tracker, ReportListener listener) {
      this.tracker = tracker;
      this.listener = listener;
   }

   @Override
   public final void onLocationChanged(Location location) {
      // The mock check runs before the radius check. locator.enabled is overwritten on every fix,
      // so it reflects only the latest location.
      GeofenceLocator.checkMockLocation(this.tracker, location, this.listener);
      GeofenceLocator locator = this.tracker;
      locator.enabled = GeofenceLocator.isWithinRadius(locator, location);
      byte[] table = decodeTable;
      byte first = table[61];
      decode(first, first, table[22]).intern();
      byte second = table[22];
      decode(second, second, table[61]).intern();
      boolean enabled = this.tracker.enabled;
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      int value = j * 38 + 71;
      int offset = k * 53;
      k = 63 - i * 60;
      byte[] table = decodeTable;
      // The output has 61 - 53k bytes starting at 38j + 71. k is incremented before each read, so
      // the first table entry used is at 64 - 60i, and each step adds 2 minus that entry.
      byte[] out = new byte[61 - offset];
      i = 60 - offset;
      j = 0;

      while(true) {
         out[j] = (byte)value;
         ++k;
         if(j == i) {
            return new String(out, 0);
         }

         value += -table[k] + 2;
         ++j;
      }
   }
}
