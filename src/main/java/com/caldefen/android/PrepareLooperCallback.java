/*
 * On success, verifies the troubleshooting id for the stored context and builder, sets
 * LorriRoFactory.debug from the builder, and runs LorriRoImpl inside a Looper on the calling
 * thread. Looper.prepare must come before start so that handlers created there attach to this
 * thread. Looper.loop then blocks the thread until the looper quits.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Looper;

import com.caldefen.android.lorriro.LorriRoFactory;

public final class PrepareLooperCallback extends LorriRoFactory.Callback {
    private LorriRoFactory.Builder builder;
    private Context context;
    private LorriRoFactory factory;

    /**
     * The first context and builder go to the superclass; the second pair is the one verified and
     * started in success.
     */
    public PrepareLooperCallback(LorriRoFactory lorriRoFactory, Context context, LorriRoFactory.Builder builder, Context context2, LorriRoFactory.Builder builder2) {
        lorriRoFactory.super(context, builder, (byte) 0);
        this.factory = lorriRoFactory;
        this.context = context2;
        this.builder = builder2;
    }

    @Override
    public final void success() {
        if (LorriRoFactory.verifyTroubleshootingIdFor(this.factory, this.context, this.builder)) {
            LorriRoFactory.debug = LorriRoFactory.Builder.isDebugable(this.builder);
            // Looper.prepare throws if the calling thread already has a Looper.
            Looper.prepare();
            LorriRoImpl.start(this.context, this.builder);
            Looper.loop();
        }
    }
}
