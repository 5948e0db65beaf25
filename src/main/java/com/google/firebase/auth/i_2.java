/*
 * Final subclass of k_2 that forwards the error code and message unchanged to the k_2 constructor.
 */
package com.google.firebase.auth;

public final class i_2
extends k_2 {
    public i_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
