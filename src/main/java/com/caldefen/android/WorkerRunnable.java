package com.caldefen.android;

import android.content.Intent;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.MemoryConfiguration;
import com.caldefen.android.lorriro.VGException;

import vkey.android.vos.VosWrapper;

  final class WorkerRunnable
    implements Runnable
  {
    private static final byte[] table = {};
    private static int offset = 208;
    private LorriRoImpl core;
    private byte[] key;
    
    WorkerRunnable(LorriRoImpl core, byte[] key)
    {
      this.core = core;
      this.key = key;
    }

    private static String decode(int shift, int length, int start)
    {
      byte[] data = table;
      int index = 642 - start;
      int value = 118 - shift;
      byte[] out = new byte[length + 1];
      int pos = 0;
      for (;;)
      {
        index++;
        out[pos] = (byte) value;
        int next = pos + 1;
        if (pos == length) {
          return new String(out, 0).intern();
        }
        value = value + data[index] - 1;
        pos = next;
      }
    }
    
    @Override
    public final void run()
    {
      try
      {
        DatabaseHandler handler = SdkState.databaseHandler;
        String tag = LorriRoImpl.TAG;
        byte[] data = table;
        handler.log(tag, decode(data[446], data[440] - 1, 269), false);
        byte[][] digestHolder = { this.core.digest };
        SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[61], data[383], offset - 5) + this.core.memoryConfig.toString(), false);
        int startResult;
        if (this.core.memoryConfig == MemoryConfiguration.HIGH)
        {
          SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[577], 177), false);
          EngineHolder engine = this.core.engine;
          byte[] vosKey = this.key;
          byte[] keyBytes = this.core.keyBytes;
          int[] attempts = this.core.attempts;
          int[] counter = this.core.counter;
          startResult = engine.vos.startVOS(16777216, 1048576, vosKey, keyBytes, attempts, counter, digestHolder);
        }
        else
        {
          SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[0], 456), false);
          EngineHolder engine = this.core.engine;
          byte[] vosKey = this.key;
          byte[] keyBytes = this.core.keyBytes;
          int[] attempts = this.core.attempts;
          int[] counter = this.core.counter;
          startResult = engine.vos.startVOS(vosKey, keyBytes, attempts, counter, digestHolder);
        }
        long status = startResult;
        decode(data[378], data[440], 294);
        decode(data[132], data[6], 370);
        decode(data[232], data[12], data[12] | 0x207);
        int cryptoMode = VosWrapper.getInstance(LorriRoImpl.getAppContext()).getCryptoMode();
        SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(-data[222], data[64], data[64] | 0x172) + cryptoMode, false);
        decode(-data[222], data[15], data[15] | 0x238);
        decode(-data[222], data[64], data[64] | 0x172);
        if (cryptoMode == 1)
        {
          this.core.keyN = digestHolder[0];
          decode(data[132], data[6], 370);
          decode(data[232], data[75], data[75]);
        }
        else
        {
          // only the first 16 bytes of the digest are kept
          byte[] digest = digestHolder[0];
          this.core.keyN = new byte[16];
          System.arraycopy(digest, 0, this.core.keyN, 0, 16);
          decode(data[132], data[6], 370);
          decode(data[232], data[374], data[374] | 0x259);
        }
        decode(data[132], data[6], 370);
        decode(data[19], data[124], data[124] | 0x1c8);
        new String(Utility.encode(this.core.keyN));
        if (status < 0L)
        {
          decode(data[132], data[6], 370);
          decode(data[132], data[30], 400);
          SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[374] - 5, 568) + status + decode(data[153], data[232], data[232] | 0x259), false);
          decode(data[132], data[6], 370);
          decode(data[124], data[41], data[41] | 0x70);
          new String(Utility.encode(this.core.keyBytes));
          decode(data[132], data[6], 370);
          decode(data[124], data[163], data[266]);
          int firstAttempt = this.core.attempts[0];
          decode(data[132], data[6], 370);
          decode(data[124], data[12], 519);
          int firstCounter = this.core.counter[0];
          if (status == -8L)
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException(decode(data[11], data[38], 355)));
            SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[132], data[24], -data[82]), false);
          }
          else if (status == -1005L)
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException(decode(data[11], data[38], 347)));
            SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[61], 339), false);
          }
          else if (status == -1006L)
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException(decode(data[11], data[38], data[38] | 0x15b)));
            SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], -data[22], offset | 0x25), false);
          }
          else if (status == -1007L)
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException(decode(data[11], data[38], 298)));
            SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[566], offset | 0x127), false);
          }
          else if (status == -1008L)
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException(decode(data[11], data[38], data[38] | 0x153)));
            SdkState.databaseHandler.log(LorriRoImpl.TAG, decode(data[374], data[271], 112), false);
          }
          else
          {
            LorriRoImpl.postExceptionDetected(this.core, new VGException("" + status));
          }
        }
        else if (LorriRoImpl.builder != null)
        {
          this.core.allowsArbitraryNetworking(LorriRoImpl.builder.isAllowsArbitraryNetworking());
        }
        this.core.pendingIntent = new Intent(decode(data[232], data[566], 601));
        Intent intent = this.core.pendingIntent;
        intent.putExtra(decode(data[232], data[565], data[232]), status);
        LorriRoImpl.broadcastIntent(this.core, this.core.pendingIntent);
        this.core.startGuard(status);
      }
      catch (VGException exception)
      {
        LorriRoImpl.postExceptionDetected(this.core, exception);
      }
    }
  }
