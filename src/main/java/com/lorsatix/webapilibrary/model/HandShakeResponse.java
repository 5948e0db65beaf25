package com.lorsatix.webapilibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * Handshake reply. clientSecKey carries the SerializedName value encryptedResponse.
 */
public class HandShakeResponse {

    public int errorCode;

    public String message;
    public boolean safetyNetFlag;

    @SerializedName(value = "encryptedResponse")
    public String clientSecKey;
}
