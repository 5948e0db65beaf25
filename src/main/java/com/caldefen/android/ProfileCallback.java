package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

final class ProfileCallback
  implements ResultListener
{
  private static final byte[] table = {};
  private LorriRoImpl core;

  ProfileCallback(LorriRoImpl core)
  {
    this.core = core;
  }

  private static String decode(int length, int step, int start)
  {
    int value = step * 6 + 32;
    byte[] data = table;
    int index = start + 4;
    byte[] out = new byte[length + 7];
    int last = length + 6;
    int pos = 0;
    for (;;)
    {
      index++;
      out[pos] = (byte) value;
      if (pos == last) {
        return new String(out, 0);
      }
      byte delta = data[index];
      pos++;
      value = value - delta + 1;
    }
  }

  @Override
  public final void onResult(LoadResult result)
  {
    if (result.error != null)
    {
      DatabaseHandler handler = SdkState.databaseHandler;
      String tag = LorriRoImpl.TAG;
      handler.log(tag, decode(52, table[33], table[28]).intern() + result.error.getMessage(), true);
      LorriRoImpl.onProfileLoaded(this.core, null);
      return;
    }
    decode(table[20], table[20] + 3, (table[20] + 3) | 0x30).intern();
    String fileName = ((FileEntry)result.files.get(0)).fileName;
    decode(table[6], table[6], table[26]).intern();
    SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(-table[63], table[33], -table[74]).intern(), true);
    LorriRoImpl.checkDeviceInfo(this.core, true);
  }
}
