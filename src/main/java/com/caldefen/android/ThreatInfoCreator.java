/*
 * Parcelable.Creator that rebuilds BasicThreatInfo objects from a Parcel and allocates typed
 * arrays of them when Android unmarshals parcels.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.lorriro.engine.BasicThreatInfo;

public final class ThreatInfoCreator implements Parcelable.Creator
{
  @Override
  public final Object[] newArray(int partsId) {
    return new BasicThreatInfo[partsId];
  }

  @Override
  public final Object createFromParcel(Parcel props) {
    return new BasicThreatInfo(props);
  }
}
