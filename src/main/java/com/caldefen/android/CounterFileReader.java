/*
 * Turns an int stored in a file into a fraction. readStoredCount opens the file whose name decode
 * builds and reads one big-endian int, and scaledCount divides the absolute value of that int by
 * Integer.MAX_VALUE. Any read failure becomes a count of 0, so a missing or short file gives 0.0.
 */
package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CounterFileReader {
   private static final byte[] decodeTable = new byte[]{};

   public static double scaledCount(double attrValue, double attrScale) {
      // A stored 1073741823 gives about 0.5. Integer.MIN_VALUE stays negative under Math.abs, so
      // it gives just under -1.0.
      return (double)Math.abs(readStoredCount()) / 2.147483647E9D + 0.0D;
   }

   // Reads a single int from the stored file; returns 0 if it cannot be read.
   private static int readStoredCount() {
      File file = new File(decode(decodeTable[5] + 1, decodeTable[5] + 1, decodeTable[5] + 1).intern());
      DataInputStream input = null;

      int count;
      try {
         try {
            input = new DataInputStream(new FileInputStream(file));
            // readInt needs four bytes; a shorter file throws EOFException, an IOException, which
            // the catch below turns into 0.
            count = input.readInt();
            input.close();
         } finally {
            // Runs even when readInt throws; closing a stream that is already closed has no
            // effect.
            if(input != null) {
               try {
                  input.close();
               } catch (IOException ignored) {
                  ;
               }
            }

         }
      } catch (FileNotFoundException e) {
         e.getMessage();
         return 0;
      } catch (IOException e) {
         e.getMessage();
         return 0;
      }

      return count;
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      int index = 4 - i * 2;
      k = (k * 4) + 47;
      byte[] table = decodeTable;
      // The output has 12 - 2j bytes, starting from 4k + 47 and subtracting each table entry from
      // index 4 - 2i onward.
      byte[] out = new byte[12 - j * 2];
      int last = 11 - j * 2;
      int pos = 0;

      while(true) {
         out[pos] = (byte)k;
         if(pos == last) {
            return new String(out, 0);
         }

         k -= table[index];
         ++pos;
         ++index;
      }
   }
}
