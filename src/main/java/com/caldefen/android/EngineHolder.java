/*
 * Holds the VosWrapper instance obtained for the given Context, fixed at construction.
 */
package com.caldefen.android;

import android.content.Context;

import vkey.android.vos.VosWrapper;

public final class EngineHolder {
   public final VosWrapper vos;

   public EngineHolder(Context context) {
      this.vos = VosWrapper.getInstance(context);
   }

}
