/*
 * Exception type extending j6.l_2 that keeps an error code apart from the message; a() returns
 * that code.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.internal.r_2;

public class k_2
extends j6.l_2 {
    private final String a;

    public k_2(String errorCode, String message) {
        super(message);
        this.a = r_2.g(errorCode);
    }

    public String a() {
        return this.a;
    }
}
