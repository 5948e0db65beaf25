package com.caldefen.android;

import android.content.Context;

import vkey.android.vos.VosWrapper;

/**
 * Holds the VOS engine of a context.
 */
public final class VosHolder {
    public final VosWrapper vos;

    public VosHolder(Context context) {
        this.vos = VosWrapper.getInstance(context);
    }
}
