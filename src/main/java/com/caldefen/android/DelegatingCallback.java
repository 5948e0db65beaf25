/*
 * Forwards success to a wrapped LorriRoFactory.Callback and does nothing when that callback is
 * null. The inner-class constructor is called through lorriRoFactory.super, so it binds to the
 * given factory.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.lorriro.LorriRoFactory;

public final class DelegatingCallback extends LorriRoFactory.Callback {
    private LorriRoFactory factory;
    private LorriRoFactory.Callback callback;

    public DelegatingCallback(LorriRoFactory lorriRoFactory, Context context, LorriRoFactory.Builder builder, LorriRoFactory.Callback callback) {
        lorriRoFactory.super(context, builder, (byte) 0);
        this.factory = lorriRoFactory;
        this.callback = callback;
    }

    @Override
    public final void success() {
        if (this.callback != null) {
            this.callback.success();
        }
    }
}
