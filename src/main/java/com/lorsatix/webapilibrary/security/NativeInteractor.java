/*
 * Single shared Java handle to the native library "native-lib". The class loads the library once
 * on initialization. Nearly every method is a native getter or setter for a string value
 * implemented there, and three Java fetch methods just call their native counterparts.
 */
package com.lorsatix.webapilibrary.security;

public class NativeInteractor {
    static NativeInteractor instance;
    // Load the native library
    static {
        // Runs once when the class is initialized, before any native call; if the library cannot
        // be loaded, an UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    private NativeInteractor() {

    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static NativeInteractor getInstance(){
        if(instance==null){
            instance=new NativeInteractor();
        }
        return instance;
    }

    public native String getSessionGCMKey();

    public native void setGCPKey(String gcpKey);

    public native String getGCPKey();

    public native void setGCMKey(String gcmKey);

    public native void setAESKey(String aesKey);

    public native String getProcCommand();

    public native String getSbinCommand();

    public native void setRefreshToken(String token);

    public native String getRefreshToken();

    public native String getEncryptedGCMKey();

    public native void setEncryptedGCMKey(String encryptedPassword);

    public native void setEncryptedAESKey(String encryptedPassword);

    public native void setAccessToken(String token);

    public native String getAccessToken();

    public native void setLoginLogId(String token);

    public native String getLoginLogId();

    public native void setNonce(String token);

    public native String getNonce();

    public native String getSymmetricGCM();

    public native String getSymmetricIV();

    public native String getSbinInCapsBase64();

    public native void setSessionIV(String iv);

    public native String getSessionIV();

    public native String getSbinInSmallBase64();

    public String fetchSymmetricGcm() {
        return getSymmetricGCM();
    }

    public String fetchSymmetricIv() {
        return getSymmetricIV();
    }

    public native String getOAuthPasswordQa();

    public String fetchOAuthPasswordQa() {
        return getOAuthPasswordQa();
    }
}
