package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.lorriro.LorriRoFactory;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

public final class InitCallback
  extends LorriRoFactory.Callback
{
  private static final byte[] keyBytes = {};
  private LorriRoFactory.Callback callback;
  private Context context;
  private LorriRoFactory factory;
  
  public InitCallback(LorriRoFactory factory, Context context, LorriRoFactory.Builder builder, Context callbackContext, DelegatingCallback callback)
  {
    factory.super(context, builder, (byte) 0);
    this.factory = factory;
    this.context = callbackContext;
    this.callback = callback;
  }
  
  @Override
  public final void success()
  {
    ReLinkerInstance client = ReLinker.log(LorriRoFactory.getRelinkLogger(this.factory));
    Context callbackContext = this.context;
    byte[] table = keyBytes;
    byte[] nameBytes = new byte[6];
    int i = 0;
    int j = 4;
    int k = 99;
    // decode the name handed to the client
    for (;;)
    {
      nameBytes[i] = ((byte)k);
      if (i == 5) {
        break;
      }
      int m = i + 1;
      int n = k + table[j];
      j++;
      k = n + 2;
      i = m;
    }
    client.loadLibrary(callbackContext, new String(nameBytes, 0).intern(), this.callback);
  }
}
