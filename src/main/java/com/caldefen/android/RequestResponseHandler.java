/*
 * VTrackResponseHandler tied to one stored HttpRequest and the DatabaseHandler that holds it. Each
 * response callback builds two strings with decode. Only onApplicationResponse then deletes the
 * request from the handler, so after any other kind of response the request stays stored.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.cache.HttpRequest;
import com.caldefen.android.internal.lorriro.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;

public final class RequestResponseHandler implements VTrackResponseHandler {
   private static final byte[] decodeTable = new byte[]{};
   private ProcessHttpRequestIntentService service;
   private DatabaseHandler handler;
   private HttpRequest request;

   public RequestResponseHandler(ProcessHttpRequestIntentService service, DatabaseHandler handler, HttpRequest request) {
      this.service = service;
      this.handler = handler;
      this.request = request;
   }

   @Override
   public final void onApplicationResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      key = decodeTable[20];
      decode(key, key | 98, decodeTable[45]);
      // Deleting here makes an application response the only one that finishes this request.
      // ServiceResponseHandler deletes on threat-report responses instead.
      this.handler.deleteRequest(this.request);
   }

   @Override
   public final void onThreatReportResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      byte offset = decodeTable[32];
      // No delete: the request stays in the DatabaseHandler after a threat-report response.
      decode(offset, decodeTable[11], decodeTable[45]);
   }

   @Override
   public final void onStacktraceResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      byte offset = decodeTable[55];
      // No delete: a stacktrace response leaves the request stored.
      decode(offset, decodeTable[126], decodeTable[45]);
   }

   @Override
   public final void onSignatureResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      byte offset = decodeTable[77];
      // No delete: a signature response leaves the request stored.
      decode(offset, decodeTable[0], decodeTable[45]);
   }

   @Override
   public final void onFirmwareResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      key = decodeTable[45];
      // No delete: a firmware response leaves the request stored.
      decode(key, decodeTable[60], key);
   }

   @Override
   public final void onProfileResponse(String response) {
      byte key = decodeTable[11];
      decode(-decodeTable[9], 82, key);
      key = decodeTable[11];
      // No delete: a profile response leaves the request stored.
      decode(key, key | 52, decodeTable[45]);
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      int value = k * 31 + 80;
      j = 123 - j;
      byte[] table = decodeTable;
      // The output has i + 17 bytes starting at 31k + 80. j is incremented before each read, so
      // the first entry used is at 124 - j, and each step adds that entry plus 1.
      byte[] out = new byte[i + 17];
      i += 16;
      k = 0;

      while(true) {
         ++j;
         out[k] = (byte)value;
         int next = k + 1;
         if(k == i) {
            return (new String(out, 0)).intern();
         }

         value += table[j] + 1;
         k = next;
      }
   }
}
