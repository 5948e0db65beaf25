package com.caldefen.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.lorriro.LorriRoFactory;

import java.util.concurrent.RejectedExecutionException;

final class PermissionRequestHandler
  implements LorriRoImpl.PermissionCallback
{
  private static final byte[] table = {};
  final LorriRoFactory.Builder builder;
  final Context context;

  PermissionRequestHandler(LorriRoFactory.Builder builder, Context context)
  {
    this.builder = builder;
    this.context = context;
  }

  private static String decode(int offset, int length, int start)
  {
    byte[] data = table;
    int index = 22 - offset;
    int value = 118 - start * 4;
    int size = length + 8;
    byte[] out = new byte[size];
    int pos = 0;
    for (;;)
    {
      int next = pos + 1;
      out[pos] = (byte) value;
      index++;
      if (next == size) {
        return new String(out, 0);
      }
      value = value + data[index] - 1;
      pos = next;
    }
  }

  @Override
  public final void onPermissionResult(PermissionResponse response, String tag)
  {
    try
    {
      synchronized (LorriRoImpl.class)
      {
        decode(-table[4], table[40] - 1, -table[7]).intern();
        decode(table[25], table[34], -table[6]).intern();
        this.builder.getRetriesTime();
        new TaskExecutor().execute(new InitRunnable(this, response, tag));
      }
    }
    catch (RejectedExecutionException rejected)
    {
      decode(-table[4], table[40] - 1, -table[7]).intern();
      decode(table[34], table[17], table[34]).intern();
      rejected.getMessage();
      // retry later until the configured number of retries is used up
      if (++LorriRoImpl.state > this.builder.getRetriesTime()) {
        LorriRoImpl._onFailure(this.context, rejected);
      } else {
        new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this), this.builder.getRetriesWaitTime());
      }
    }
    catch (Exception failure)
    {
      LorriRoImpl._onFailure(this.context, failure);
    }
    finally
    {
      LorriRoImpl.helper.release();
    }
  }
}
