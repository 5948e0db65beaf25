/*
 * Abstract callback with four hooks a subclass must implement: a credential, an exception, a
 * verification id with an f0_2 token, and a verification id alone.
 */
package com.google.firebase.auth;

public abstract class g0_2 {
    private static final x4.a_2 zza;

    public abstract void onVerificationCompleted(e0_2 credential);

    public abstract void onVerificationFailed(j6.l_2 exception);

    public abstract void onCodeSent(String verificationId, f0_2 token);

    public abstract void onCodeAutoRetrievalTimeOut(String verificationId);

    static {
        zza = new x4.a_2("PhoneAuthProvider");
    }
}
