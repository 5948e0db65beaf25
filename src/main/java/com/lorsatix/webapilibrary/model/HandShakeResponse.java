package com.lorsatix.webapilibrary.model;

import s8.c_2;

/**
 * Handshake reply. clientSecKey carries the c_2 value encryptedResponse.
 */
public class HandShakeResponse {

    public int errorCode;

    public String message;
    public boolean safetyNetFlag;

    @c_2(value = "encryptedResponse")
    public String clientSecKey;
}
