package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BroadcastHandler extends Handler {
  private LocalBroadcastManager broadcastManager;

  public BroadcastHandler(LocalBroadcastManager broadcastManager, Looper looper) {
    super(looper);
    this.broadcastManager = broadcastManager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        LocalBroadcastManager.executePending(broadcastManager);
        break;
      default:
        super.handleMessage(msg);
        break;
    }
  }
}
