/*
 * Public, non-final subclass of k_2 that passes the error code and message straight through.
 */
package com.google.firebase.auth;

public class j_2
extends k_2 {
    public j_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
