package com.caldefen.android;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private static final byte[] table = {};
  private static int seed = 30;
  private LorriRoImpl core;

  CrashHandler(LorriRoImpl core)
  {
    this.core = core;
  }

  private static String decode(int base, int trim, int start)
  {
    int value = base + 45;
    byte[] data = table;
    int length = 35 - trim;
    int index = start + 4;
    byte[] out = new byte[length];
    int pos = 0;
    for (;;)
    {
      int next = pos + 1;
      out[pos] = (byte) value;
      if (next == length) {
        return new String(out, 0);
      }
      index++;
      value = value + data[index] + 5;
      pos = next;
    }
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    byte[] data = table;
    decode(data[5], seed & 0x77, -data[13]).intern();
    decode(data[5], data[13] - 1, (data[13] - 1) | 0x34).intern();
    decode(data[5], seed & 0x77, -data[13]).intern();
    decode(39, seed - 3, 45).intern();
    thread.getName();
    new VTrackWebService().saveStacktrace(ErrorReport.buildErrorReport(throwable).toString(), LorriRoImpl.getAppContext());
    decode(data[5], seed & 0x77, -data[13]).intern();
    decode(data[13] - 1, data[13] - 1, (data[13] - 1) | 0xb).intern();
  }
}
