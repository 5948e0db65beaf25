package com.caldefen.android;

import android.content.Intent;

final class IntentCallback
  implements ResultListener
{
  private static final byte[] table = {};
  private LorriRoImpl core;

  IntentCallback(LorriRoImpl core)
  {
    this.core = core;
  }

  private static String decode(int length, int skip, int start)
  {
    int index = 80 - skip;
    int value = start * 2 + 32;
    byte[] data = table;
    byte[] out = new byte[length + 7];
    int last = length + 6;
    int pos = 0;
    for (;;)
    {
      out[pos] = (byte) value;
      index++;
      if (pos == last) {
        return new String(out, 0).intern();
      }
      byte delta = data[index];
      pos++;
      value -= delta;
    }
  }

  @Override
  public final void onResult(LoadResult result)
  {
    if (result.error != null)
    {
      decode(table[19], 37, 27);
      decode(table[19], 37, 27);
      Intent intent = new Intent(decode(table[77], 25, 43));
      String extraName = decode(table[33], -table[37], -table[37] & 0xeb);
      intent.putExtra(extraName, decode(table[38], table[38] | 0x45, 35));
      LorriRoImpl.broadcastIntent(this.core, intent);
      return;
    }
    decode(table[19], 37, 27);
    String fileName = ((FileEntry)result.files.get(0)).fileName;
    decode(table[40], table[40], table[40]);
  }
}
