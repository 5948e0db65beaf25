package com.caldefen.android;

/** Serializable view of a ThreatRecord. */
public final class ThreatResult {

  @s8.c_2("remark")
  private int remark;

  @s8.c_2("status")
  private boolean status;

  @s8.c_2("threatPackage")
  private String threatPackage;

  @s8.c_2("threatInfo")
  private String threatInfo;

  @s8.c_2("threatName")
  private String threatName;

  @s8.c_2("threatClass")
  private String threatClass;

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
