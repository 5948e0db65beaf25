package com.caldefen.android;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.caldefen.android.secure.overlay.OverlayService;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final OverlayService service;

  public KeyboardLayoutListener(OverlayService service) {
    this.service = service;
  }

  @Override
  public final void onGlobalLayout() {
    Handler handler = new Handler();
    KeyboardCheckTask keyboardCheckTask = new KeyboardCheckTask(this);
    handler.postDelayed(keyboardCheckTask, 100);
  }
}
