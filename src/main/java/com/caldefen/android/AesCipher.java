/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher whose transformation and key
 * algorithm names are built at run time by decode from the class's byte table. encrypt and decrypt
 * build the cipher the same way and differ only in the init mode, so output from encrypt must go
 * to decrypt with the same key and iv. Neither method throws: any failure yields a zero-length
 * array instead.
 */
package com.caldefen.android;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
   private static final byte[] decodeTable = new byte[]{};
   private static final int seedValue = 162;


   public static byte[] encrypt(byte[] text, byte[] key, byte[] iv) {
      try {
         Cipher cipher = Cipher.getInstance(decode(decodeTable[31] - 1, seedValue & 120, decodeTable[40]));
         // Mode 1 is Cipher.ENCRYPT_MODE; a key length the algorithm rejects or an iv of the wrong
         // size makes init throw, and the method then returns an empty array.
         cipher.init(1, new SecretKeySpec(key, decode(28, 32, -decodeTable[38])), new IvParameterSpec(iv));
         byte[] result = cipher.doFinal(text);
         return result;
      } catch (Exception e) {
         decode(26, 13, 12);
         decode(decodeTable[40], decodeTable[40], decodeTable[43]);
         return new byte[0];
      }
   }

   public static byte[] decrypt(byte[] cipherText, byte[] key, byte[] iv) {
      try {
         Cipher cipher = Cipher.getInstance(decode(decodeTable[31] - 1, seedValue & 120, decodeTable[40]));
         // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or iv, or altered ciphertext, can make init
         // or doFinal throw, which also ends in an empty array.
         cipher.init(2, new SecretKeySpec(key, decode(28, 32, -decodeTable[38])), new IvParameterSpec(iv));
         byte[] result = cipher.doFinal(cipherText);
         return result;
      } catch (Exception e) {
         decode(26, 13, 12);
         decode(seedValue >>> 2, decodeTable[40], decodeTable[43]);
         return new byte[0];
      }
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      int value = 97 - j;
      int index = 44 - i;
      byte[] table = decodeTable;
      j = 19 - k;
      // The result has 20 - k bytes: the first is 97 - j, and each next one subtracts the table
      // entry read from index 44 - i onward, so k = 12 gives 8 bytes.
      byte[] out = new byte[20 - k];
      k = 0;

      while(true) {
         out[k] = (byte)value;
         if(k == j) {
            // new String(bytes, 0) gives each char a high byte of 0, so every char is in 0..255;
            // intern returns the pooled instance.
            return (new String(out, 0)).intern();
         }

         value -= table[index];
         ++k;
         ++index;
      }
   }
}
