/*
 * Parses a Base64 server response into header fields and an encrypted payload, and decryptJson
 * later decrypts that payload and parses it as JSON. The constructor reads four version bytes, a
 * flags byte, a little-endian long timestamp, a key and an int offset. It then slices the payload
 * from a fixed header size plus that offset. It first assumes a 32-byte key; if the copy runs past
 * the array, it parses the input again with a 48-byte key.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponsePacket {

  private static final byte[] EMPTY = {};

  private long timestamp;
  public byte flags;
  public byte[] key;
  private int payloadOffset;
  private byte[] iv = new byte[16];
  public byte[] payload;
  private JSONObject json;
  public String versionTag;

  /**
   * Builds c + 1 bytes starting at 118 - b, adding EMPTY[f] for each next byte, with f starting at
   * a + 4.
   */
  private static String decodeText(int a, int b, int c) {
    int d = 118 - b;
    byte[] e = EMPTY;
    int f = a + 4;
    byte[] g = new byte[c + 1];
    for (int h = 0; ; h++) {
      g[h] = (byte) d;
      if (h == c) {
        String str = new String(g, 0);
        return str.intern();
      }
      byte b1 = e[f];
      d += b1;
      f++;
    }
  }

  /** Decrypts the payload with the given key and parses it as JSON. */
  public final JSONObject decryptJson(byte[] secretKey) {
    byte[] plain = SecureRequestBuilder.decrypt(payload, secretKey);
    try {
      json = new JSONObject(new String(plain, decodeText(EMPTY[46] + 1, 33, EMPTY[31])));
    } catch (JSONException exception) {
      decodeText(42, 35, 8);
      decodeText(42, 35, 8);
    } catch (UnsupportedEncodingException exception) {
      decodeText(42, 35, 8);
      decodeText(42, 35, 8);
    }
    return json;
  }

  public ResponsePacket(byte[] input) throws VGException {
    // The last two bytes are dropped before decoding; an input shorter than two bytes makes
    // copyOfRange throw IllegalArgumentException.
    input = SecureRequestBuilder.decodeBase64(Arrays.copyOfRange(input, 0, input.length - 2));

    try {
      ByteBuffer buffer = ByteBuffer.wrap(input);
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      key = new byte[32];
      // Each byte is masked to an unsigned value, so 0xFF shows as 255 rather than -1 in the
      // joined tag.
      versionTag = (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff);

      flags = buffer.get();
      timestamp = buffer.getLong();
      buffer.get(key);
      payloadOffset = buffer.getInt();

      // The header is 49 bytes: 4 version, 1 flags, 8 timestamp, 32 key and 4 offset. With
      // payloadOffset 0 and 100 decoded bytes, payload holds 51 bytes from index 49. The IV is
      // copied from that same start, so it equals the first 16 payload bytes.
      System.arraycopy(input, payloadOffset + 49, this.iv, 0, this.iv.length);
      payload = new byte[input.length - (payloadOffset + 49)];
      System.arraycopy(input, payloadOffset + 49, payload, 0, payload.length);
    } catch (ArrayIndexOutOfBoundsException exception) {
      // Retry with the 48-byte key layout.
      ByteBuffer buffer = ByteBuffer.wrap(input);
      // Only ArrayIndexOutOfBoundsException leads here; the buffer is wrapped again from index 0,
      // so every header field is read a second time.
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      key = new byte[48];
      versionTag = (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff) + decodeText(27, 72, EMPTY[5]) +
          (buffer.get() & 0xff);

      flags = buffer.get();
      timestamp = buffer.getLong();
      buffer.get(key);
      payloadOffset = buffer.getInt();

      // 65 is the 49-byte header plus the 16 extra key bytes.
      System.arraycopy(input, payloadOffset + 65, this.iv, 0, this.iv.length);
      payload = new byte[input.length - (payloadOffset + 65)];
      System.arraycopy(input, payloadOffset + 65, payload, 0, payload.length);
    }

    decodeText(42, 35, 8);
    decodeText(34, EMPTY[5], EMPTY[5] | 8);
    decodeText(42, 35, 8);
    decodeText(27, EMPTY[12], -EMPTY[19]);
    decodeText(42, 35, 8);
    decodeText(EMPTY[12], EMPTY[31], EMPTY[6]);
    decodeText(42, 35, 8);
    decodeText(30, EMPTY[30], EMPTY[31]);
    new String(Utility.encodeBytes(key));
    decodeText(42, 35, 8);
    decodeText(EMPTY[5], EMPTY[12], EMPTY[12]);
    decodeText(42, 35, 8);
    decodeText(EMPTY[35], EMPTY[6], -EMPTY[19]);
    new String(Utility.encodeBytes(this.iv));
  }

}
