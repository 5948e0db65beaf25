/*
 * VTrackResponseHandler tied to one stored HttpRequest and the DatabaseHandler that holds it. Each
 * response callback builds two strings with decode. Only onThreatReportResponse then deletes the
 * request from the handler, so after any other kind of response the request stays stored.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.cache.HttpRequest;
import com.caldefen.android.internal.lorriro.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;

public final class ServiceResponseHandler implements VTrackResponseHandler {
   private static final byte[] decodeTable = new byte[]{};
   private ProcessHttpRequestIntentService service;
   private DatabaseHandler handler;
   private HttpRequest request;

   public ServiceResponseHandler(ProcessHttpRequestIntentService service, DatabaseHandler handler, HttpRequest request) {
      this.service = service;
      this.handler = handler;
      this.request = request;
   }

   @Override
   public final void onApplicationResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      byte offset = decodeTable[133];
      // No delete: an application response leaves the request stored, unlike in
      // RequestResponseHandler.
      decode(offset, decodeTable[45], decodeTable[10]);
   }

   @Override
   public final void onFirmwareResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      byte offset = decodeTable[16];
      // No delete: a firmware response leaves the request stored.
      decode(offset, decodeTable[45], 84);
   }

   @Override
   public final void onThreatReportResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      byte offset = decodeTable[93];
      decode(offset, decodeTable[45], 120);
      // Deleting here makes a threat-report response the only one that finishes this request for
      // this handler.
      this.handler.deleteRequest(this.request);
   }

   @Override
   public final void onStacktraceResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      byte offset = decodeTable[54];
      byte value = decodeTable[45];
      // No delete: a stacktrace response leaves the request stored.
      decode(offset, value, 100 | value);
   }

   @Override
   public final void onSignatureResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      byte offset = decodeTable[67];
      // No delete: a signature response leaves the request stored.
      decode(offset, decodeTable[45], decodeTable[11]);
   }

   @Override
   public final void onProfileResponse(String response) {
      byte key = decodeTable[11];
      decode(key, key, key | 38);
      // No delete: a profile response leaves the request stored.
      decode(-decodeTable[9], decodeTable[45], 68);
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int i, int j, int k) {
      k += 4;
      j = j * 31 + 80;
      byte[] table = decodeTable;
      // The output has 31 - i bytes starting at 31j + 80. Entries are read from index k + 4
      // onward, and each one adds that entry plus 1.
      byte[] out = new byte[31 - i];
      i = 30 - i;
      int pos = -1;

      while(true) {
         ++pos;
         out[pos] = (byte)j;
         if(pos == i) {
            return (new String(out, 0)).intern();
         }

         j += table[k] + 1;
         ++k;
      }
   }
}
