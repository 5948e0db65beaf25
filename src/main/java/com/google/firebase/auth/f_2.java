/*
 * Abstract base; the subclasses shown return a fixed provider string from f() and a fresh copy
 * from n().
 */
package com.google.firebase.auth;

public abstract class f_2
extends v4.a_2 {
    f_2() {
    }

    public abstract String f();

    public abstract f_2 n();
}
