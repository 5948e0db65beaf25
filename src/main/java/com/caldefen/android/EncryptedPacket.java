package com.caldefen.android;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class EncryptedPacket {

  public String header;
  private long timestamp;
  private int payloadOffset;
  public byte[] payload;
  private static int offsetBase = 38;

  public EncryptedPacket(byte[] buffer) throws VGException {
    super();

    buffer = Arrays.copyOfRange(buffer, 0, buffer.length - 2);
    byte[] bytes = SecureRequestBuilder.decodeBase64(buffer);

    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

    byte[] table = encodedTable;
    this.header = ((byteBuffer.get() & 255) + decodeString(table[27], table[27] | 0x1c, -table[1])) +
        (byteBuffer.get() & 255) + decodeString(table[27], table[27] | 0x1c, -table[1]) +
        (byteBuffer.get() & 255) + decodeString(table[27], table[27] | 0x1c, -table[1]) + (byteBuffer.get() & 255);

    this.timestamp = byteBuffer.getLong();
    this.payloadOffset = byteBuffer.getInt();

    if (payloadOffset < 0 || payloadOffset > bytes.length - 16) {
      throw new IllegalArgumentException();
    }

    this.payload = new byte[(bytes.length - 16 - payloadOffset)];
    System.arraycopy(bytes, payloadOffset + 16, this.payload, 0, this.payload.length);

    decodeString(-table[7], table[17], table[38] + 1);
    decodeString(table[31], table[31] | 0x14, table[27]);
    decodeString(-table[7], table[17], table[38] + 1);
    decodeString(table[32], offsetBase - 2, table[29]);
    decodeString(-table[7], table[17], table[38] + 1);
    decodeString(-table[7], table[5], -table[7]);
    decodeString(-table[7], table[17], table[38] + 1);
    decodeString(table[5], table[27], table[41]);
    decodeString(-table[7], table[17], table[38] + 1);
    new String(Utility.encode(this.payload));
  }

  private static String decodeString(int lastIndex, int indexSeed, int valueSeed) {
    byte[] x = encodedTable;
    int k = indexSeed + 4;
    byte[] out = new byte[lastIndex + 1];
    for (int idx = 0, value = 118 - valueSeed; ;) {
      out[idx] = (byte) value;
      if (idx == lastIndex) break;
      value -= x[k++] + 5;
      idx++;
    }
    return new String(out, 0).intern();
  }

  private static final byte[] encodedTable = {
  };
}
