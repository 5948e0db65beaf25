package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.support.permission.PermissionResponse;

  final class InitRunnable
    implements Runnable
  {
    private static final byte[] table = {};
    private PermissionRequestHandler owner;
    private PermissionResponse response;
    private String tag;
    
    InitRunnable(PermissionRequestHandler owner, PermissionResponse response, String tag)
    {
      this.owner = owner;
      this.response = response;
      this.tag = tag;
    }
    
    @Override
    public final void run()
    {
      if (LorriRoImpl.instance == null)
      {
        LorriRoImpl.instance = new LorriRoImpl(this.owner.context, true, (byte)0);
        LorriRoImpl.prepareContext(this.owner.context);
        if (LorriRoImpl.builder != null)
        {
          if (LorriRoImpl.builder.getVgExceptionHandler() != null) {
            LorriRoImpl.instance.exceptionHandler = LorriRoImpl.builder.getVgExceptionHandler();
          }
          LorriRoImpl.instance.setMaximumNetworkRetryTime(LorriRoImpl.builder.getNetworkRetry());
        }
        Context prefsContext = this.owner.context;
        byte[] data = table;
        int i = 3 * (1 + data[25]);
        int n = i + 4;
        int m = i + 118;
        byte[] nameBytes = new byte[i + 40];
        int j = i + 39;
        int k = 0;
        // decode the shared preferences name, then continue initialisation
        for (;;)
        {
          nameBytes[k] = ((byte)m);
          int next = k + 1;
          if (k == j)
          {
            LorriRoImpl.preferences = prefsContext.getSharedPreferences(new String(nameBytes, 0).intern(), 0);
            LorriRoImpl.config = new EnvironmentChecker(this.owner.context);
            if (this.response != null)
            {
              LorriRoImpl.handlePermissionResponse(this.owner.context, this.response);
              return;
            }
            if (!TextUtils.isEmpty(this.tag))
            {
              LorriRoImpl.handlePermissionMessage(this.owner.context, this.tag);
              return;
            }
            LorriRoImpl.startInitialization(LorriRoImpl.instance, this.owner.context);
            return;
          }
          m = m - data[n] - 1;
          n++;
          k = next;
        }
      }
    }
  }
