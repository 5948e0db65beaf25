/*
 * Acts as a TLS trust manager that adds per-host certificate pinning on top of the platform's
 * default X.509 validation. Each server check first runs validateChain, which rejects null or
 * empty chains and throws CertificateException for every chain while SdkState.threatScanEnabled is
 * set. It then hands the chain to the default delegate. Unless the static pinningDisabled flag is
 * set, it finally requires a certificate in the chain whose digest string appears in the pin list
 * stored under the lowercased host in SdkState.valueCache. Only setPinningDisabled changes the
 * flag, by queueing a PinningFlagSetter on VosWrapper.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.LorriRoFactory;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import vkey.android.vos.VosWrapper;

public final class PinnedTrustManager extends X509ExtendedTrustManager {
   /**
    * Signed step table read only by decode; each entry is added to the previous output byte, so
    * the entries are not characters themselves.
    */
   private static final byte[] ENCODED = new byte[]{92, 124, -20, 124, 72, 11, 8, -5, -8, 7, -1, 0, 10, -38, 43, -1, -2, 11, 8, -30,
      32, 5, 0, 3, -13, 1, -66, 58, -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5, 0, 3, -37, 22, 15,
      -11, 8, 0, 15, 2, -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 70, 7, 12, -16, 3, 12, -5, 1, 80, 3, 7, -82, 75, 7,
      -76, 78, 5, 2, -2, 12, -3, -78, 78, -1, 12, 3, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0,
      15, -68, -10, -35, 41, 6, 3, -82, 7, -1, 0, 10, -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -66, 58,
      -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0, 15, -80, 85, -2, -10,
      10, -4, 17, -82, 7, -1, 0, 10, -38, 43, -1, -2, 11, 8, -30, 32, 5, 0, 3, -13, 1, -13, 48, -18, 19, -12, -9,
      9, 8, -15, 10, -40, 44, 5, -10, 10, -27, 25, 17, 5, -6, 5, -5, -73, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13,
      -67, 48, 35, 7, -82, 47, 22, 21, -15, 7, -39, 28, 48, -18, 19, -12, -66, 74, -5, 20, -81, 70, 3, 17, -13, 0,
      19, -13, 1, -66, 86, -10, 12, -11, -2, 21, -70, -10, 68, 12, 5, -10, 10, 0, 7, -5, -69, 80, -7, 17, 5, -6,
      5, -5, 39, -1, 0, 10, 0, 7, -5, -69, 53, 2, -5, -42, 53, -9, -5, -13, 5, 3, -20, 72, 5, 7, -5, 0, 15, 0, 4,
      -7, 7, 8, -82, 10, -12, 17, -49, 45, 2, 5, 10, -2, -48, 51, -14, 9, 13, 0, -15, 19, 9, -41, 25, 17, 5, -6,
      5, -5, 0, 7, -5, -69, 72, -3, 10, 5, -5, 1, -66, 68, 5, 0, 0, 22, 0, -12, -67, 81, -7, -68, 69, 14, 1, 8,
      -13, 21, -2, -82, 80, 9, -7, 2, 14, 0, -61, 74, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 71, -12,
      0, 20, -1, -11, -53, 66, -7, 17, -68, 72, 0, 5, 0, 3, -5, -10, 15, -11, 8, 0, 15, -66, 25, 53, -2, -13, 11,
      -8, 3, 1, -15, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0, 15, 36, 15, 4, -9, -1, 5, -4, 0,
      21, -13, -67, 47, 22, 21, -15, 7, 7, -1, 0, 10, -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24,
      58, -33, -3, 11, 12, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 75, 12, -81, 71, 10, 5, 6, 7, 7, -1, 0, 10,
      -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24, 58, -33, -3, 11, 12, 36, 15, 4, -9, -1, 5, -4,
      0, 21, -13, -67, 67, 19, 2, -15, 26, -87, 75, 12, -81, 80, 9, -7, 2, -13, 37, 2, -2, 12, -3, -78, 75, 12,
      -81, 80, 9, -7, 2, -9, -5, -18, 7, 5, 3, -7, 72, 11, 5, -80, 53, 2, -5, -42, 79, -2, 12, -4, -10, 21, -15,
      7, -69, 2, -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 71, 11, -11, 3, 12, -5, 1, 7, -1, 0, 10, -22, 20, 15, 6,
      -15, 15, -28, 32, 5, 0, 3, -13, 1, -66, 58, -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5, 0, 3,
      -37, 22, 15, -11, 8, 0, 15, -80, 85, 2, -5, -37, 43, -5, 4, 7, -7, -67
   };
   private static int stringSeed = 49;
   /**
    * Platform default trust manager set by the no-argument constructor; it stays null if the
    * factory lookup fails, and then every server check throws.
    */
   private X509ExtendedTrustManager delegate;
   /**
    * Holds the same map object as SdkState.valueCache, not a copy; keys are hosts matched after
    * lowercasing, and values are lists of pin strings compared with computeDigest output.
    */
   private Hashtable pinnedCerts;
   /**
    * Host whose pins are looked up; checkPinnedCertificates overwrites it with its lowercase form
    * on each call.
    */
   private String host;
   /**
    * Static, so one value covers every instance; PinningFlagSetter.run writes it and every server
    * check reads it after default validation.
    */
   static boolean pinningDisabled = false; 

   // Rebuilds an obfuscated string from the delta-encoded ENCODED table.
   private static String decode(int base, int length, int offset) {
      // The first output byte is 118 minus base, and the table is read forward from index 585
      // minus offset, so offset 104 starts at index 481 and offset 585 at index 0.
      int current = 118 - base;
      byte[] data = ENCODED;
      int position = 585 - offset;
      // Each later byte is the previous byte plus the next table entry minus two, and the loop
      // stops after index length + 1, so the result always has length + 2 bytes.
      byte[] out = new byte[length + 2];
      int last = length + 1;
      int index = 0;

      while(true) {
         out[index] = (byte)current;
         if (index == last) {
            // The hibyte constructor maps each byte b to the char b & 0xff, and intern makes
            // repeated calls with the same arguments return one shared String instance.
            return new String(out, 0).intern();
         }

         index++;
         int delta = data[position++];
         current = current + delta - 2;
      }
   }

   @Override // javax.net.ssl.X509TrustManager
   public void checkClientTrusted(X509Certificate[] chain, String authType) {
      byte[] data = ENCODED;
      int length = data[379] - 1;
      decode(data[92], length, length | 0xa4);
      decode(data[92], data[367], 423);
   }

   @Override // javax.net.ssl.X509TrustManager
   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // The chain is screened before the delegate runs, so a null chain surfaces as
      // IllegalArgumentException, and an active threat scan ends the check before default
      // validation.
      this.validateChain(chain);
      if (this.delegate == null) {
         throw new CertificateException("Default trust manager unavailable");
      }

      try {
         this.delegate.checkServerTrusted(chain, authType);
      } catch (CertificateException ex) {
         // Default-validation failures are passed to CertificateErrorReporter rather than rethrown
         // directly here.
         CertificateErrorReporter.reportAndThrow(ex);
      }

      byte[] data = ENCODED;
      int length = data[379] - 1;
      // Pin checking comes after default validation and is skipped entirely while pinningDisabled
      // is true.
      if (!pinningDisabled) {
         decode(data[92], length, length | 0xa4);
         decode(data[88], data[160], -data[181]);
         this.checkPinnedCertificates(chain);
      } else {
         decode(data[92], length, length | 0xa4);
         int size = -data[181];
         decode(data[88], size, size | 0x204);
      }
   }

   @Override // javax.net.ssl.X509TrustManager
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }

   /**
    * Runs no pin check when there is no pin map or the host has no entry. A host with an entry
    * needs at least one chain certificate whose digest string is in its list. An entry mapped to
    * null or to an empty list always reaches the failure path.
    */
   private void checkPinnedCertificates(X509Certificate[] chain) throws CertificateException {
      if (this.pinnedCerts != null) {
         this.host = this.host.toLowerCase(Locale.ENGLISH);
         if (!this.pinnedCerts.containsKey(this.host)) {
            byte[] data = ENCODED;
            int length = data[379] - 1;
            decode(data[92], length, length | 0xa4);
            decode(data[242], data[160], 515);
         } else {
            List<String> value = (List)this.pinnedCerts.get(this.host);
            if (value != null && !value.isEmpty()) {
               X509Certificate[] certs = chain;
               int i = 0;

               // The first match in chain order returns at once; position does not matter, so a
               // pinned intermediate or root is accepted just as a pinned leaf is.
               for(int count = chain.length; i < count; ++i) {
                  X509Certificate c = certs[i];
                  String shaBase64Pin = computeDigest(c.getEncoded());
                  byte[] data = ENCODED;
                  int length = data[379] - 1;
                  decode(data[92], length, length | 0xa4);
                  int size = data[20] - 1;
                  decode(data[307], size, size | 0x120);
                  decode(data[77] - 1, data[204], data[202]);
                  if (value.contains(shaBase64Pin)) {
                     decode(data[92], length, length | 0xa4);
                     decode(data[242], data[204], data[204] | 0x241);
                     decode(data[92], length, length | 0xa4);
                     decode(data[307], data[46], 163);
                     return;
                  }
               }
            }

            byte[] data = ENCODED;
            int length = data[379] - 1;
            decode(data[92], length, length | 0xa4);
            decode(data[307], data[92], data[92] | 0x16c);
            String tag = decode(data[20], data[204], data[204] | 0x192);
            String message = this.host + decode(data[242], data[64], data[64] | 0x13);
            // Logged only when LorriRoFactory.debug is set and both strings are non-null.
            if (LorriRoFactory.debug && tag != null && message != null) {
               Log.e(tag, message);
            }

            // Reached when the host's list is null or empty, or holds none of the chain's digests.
            CertificateErrorReporter.reportAndThrow(new CertificateException(decode(data[307], data[92], data[92] | 0x16c)));
         }
      } else {
         byte[] data = ENCODED;
         int length = data[379] - 1;
         decode(data[92], length, length | 0xa4);
         decode(-data[53], data[64], stringSeed | 6);
      }
   }

   /**
    * Digests the certificate's DER encoding from getEncoded and turns the digest bytes into a
    * string with Utility.encode; any exception, including an unknown algorithm name, makes it
    * return null.
    */
   private static String computeDigest(byte[] input) {
      try {
         byte[] data = ENCODED;
         MessageDigest md = MessageDigest.getInstance(decode(data[88], data[21], -data[53]));
         md.reset();
         return new String(Utility.encode(md.digest(input)));
      } catch (Exception ex) {
         byte[] data = ENCODED;
         int length = data[379] - 1;
         decode(data[92], length, length | 0xa4);
         decode(data[92], length, length | 0xa4);
         return null;
      }
   }

   @Override // javax.net.ssl.X509ExtendedTrustManager
   public void checkClientTrusted(X509Certificate[] chain, String s, Socket socket) {
      byte[] data = ENCODED;
      int length = data[379] - 1;
      decode(data[92], length, length | 0xa4);
      decode(data[92], data[108], 576);
   }

   @Override // javax.net.ssl.X509ExtendedTrustManager
   public void checkClientTrusted(X509Certificate[] chain, String s, SSLEngine engine) {
      byte[] data = ENCODED;
      int length = data[379] - 1;
      decode(data[92], length, length | 0xa4);
      decode(data[92], data[108], 576);
   }

   @Override // javax.net.ssl.X509ExtendedTrustManager
   public void checkServerTrusted(X509Certificate[] chain, String s, Socket socket) throws CertificateException {
      byte[] data = ENCODED;
      int length = data[379] - 1;
      decode(data[92], length, length | 0xa4);
      decode(data[92], stringSeed, 473);
      Objects.toString(socket);
      this.validateChain(chain);
      if (this.delegate == null) {
         throw new CertificateException("Default trust manager unavailable");
      }

      try {
         this.delegate.checkServerTrusted(chain, s, socket);
      } catch (CertificateException ex) {
         CertificateErrorReporter.reportAndThrow(ex);
      }

      if (!pinningDisabled) {
         decode(data[92], length, length | 0xa4);
         decode(data[88], data[160], -data[181]);
         this.checkPinnedCertificates(chain);
      } else {
         decode(data[92], length, length | 0xa4);
         int size = -data[181];
         decode(data[88], size, size | 0x204);
      }
   }

   @Override // javax.net.ssl.X509ExtendedTrustManager
   public void checkServerTrusted(X509Certificate[] chain, String s, SSLEngine engine) throws CertificateException {
      byte[] data = ENCODED;
      int length = data[379] - 1;
      decode(data[92], length, length | 0xa4);
      decode(data[92], -data[371], data[11]);
      Objects.toString(engine);
      this.validateChain(chain);
      if (this.delegate == null) {
         throw new CertificateException("Default trust manager unavailable");
      }

      try {
         this.delegate.checkServerTrusted(chain, s, engine);
      } catch (CertificateException ex) {
         CertificateErrorReporter.reportAndThrow(ex);
      }

      if (!pinningDisabled) {
         decode(data[92], length, length | 0xa4);
         decode(data[88], data[160], -data[181]);
         this.checkPinnedCertificates(chain);
      } else {
         decode(data[92], length, length | 0xa4);
         int size = -data[181];
         decode(data[88], size, size | 0x204);
      }
   }

   /**
    * The flag is not written on the calling thread; it changes only when VosWrapper runs the
    * queued PinningFlagSetter, and without an SdkState context the call leaves the flag unchanged.
    */
   public static void setPinningDisabled(boolean value) {
      Context ctx = SdkState.getContext();
      if (ctx != null) {
         VosWrapper.getInstance(ctx).execute(new PinningFlagSetter(value));
      } else {
         byte[] data = ENCODED;
         int length = data[379] - 1;
         decode(data[92], length, length | 0xa4);
         decode(data[23], stringSeed | 8, 287);
      }
   }

   /**
    * Calls the no-argument constructor first, so the default trust manager and pin map are in
    * place before the host is stored.
    */
   public PinnedTrustManager(String host) {
      this();
      this.host = host;
   }

   /**
    * Screens every server check: null and empty chains are argument errors, and while
    * SdkState.threatScanEnabled is true every chain is rejected with CertificateException before
    * any other validation.
    */
   private void validateChain(X509Certificate[] chain) throws CertificateException {
      if (chain == null) {
         throw new IllegalArgumentException(decode(ENCODED[92], ENCODED[217], 104));
      } else if (chain.length <= 0) {
         throw new IllegalArgumentException(decode(ENCODED[92], -ENCODED[53], 147));
      } else {
         String tag = decode(ENCODED[11], ENCODED[11], ENCODED[11] | 0x38);
         String message = decode(ENCODED[23], ENCODED[160], ENCODED[160] | 0x180) + SdkState.threatScanEnabled;
         if (LorriRoFactory.debug && tag != null && message != null) {
            Log.i(tag, message);
         }

         tag = decode(ENCODED[11], ENCODED[11], ENCODED[11] | 0x38);
         message = decode(ENCODED[185], ENCODED[204], ENCODED[204] | 0x1da) + this.host;
         if (LorriRoFactory.debug && tag != null && message != null) {
            Log.i(tag, message);
         }

         if (SdkState.threatScanEnabled) {
            throw new CertificateException(decode(ENCODED[20], ENCODED[14], ENCODED[14] | 0x140));
         }
      }
   }

   /**
    * Passing a null KeyStore to init makes the factory use the platform's default trust store;
    * only the first manager it returns is kept, cast to the extended type.
    */
   public PinnedTrustManager() {
      try {
         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         trustManagerFactory.init((KeyStore)null);
         TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
         if (trustManagers.length > 0) {
            this.delegate = (X509ExtendedTrustManager)trustManagers[0];
         }
      } catch (KeyStoreException | NoSuchAlgorithmException ex) {
         byte[] data = ENCODED;
         int length = data[379] - 1;
         decode(data[92], length, length | 0xa4);
         decode(data[88], -data[181], stringSeed | 0x1c0);
         ex.getMessage();
      }

      // Assigned even when the factory lookup failed; if the cache is null here,
      // checkPinnedCertificates skips pinning.
      this.pinnedCerts = SdkState.valueCache;
   }
}
