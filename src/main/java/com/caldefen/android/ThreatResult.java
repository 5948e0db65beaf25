/*
 * Copies six fields of a ThreatRecord into a form that Gson serializes under the annotated names,
 * with isActive written as status.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

/** Serializable view of a ThreatRecord. */
public final class ThreatResult {

  @SerializedName("remark")
  private int remark;

  @SerializedName("status")
  private boolean status;

  @SerializedName("threatPackage")
  private String threatPackage;

  @SerializedName("threatInfo")
  private String threatInfo;

  @SerializedName("threatName")
  private String threatName;

  @SerializedName("threatClass")
  private String threatClass;

  /**
   * A null record leaves every field at its default: 0, false and null strings.
   */
  public ThreatResult(ThreatRecord state) {
    if (state != null) {
      this.remark = state.remark;
      this.status = state.isActive;
      this.threatPackage = state.threatPackage;
      this.threatInfo = state.threatInfo;
      this.threatName = state.threatName;
      this.threatClass = state.threatClass;
    }
  }
}
