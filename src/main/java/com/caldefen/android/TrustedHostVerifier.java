/*
 * Hostname verifier that first requires the host to be a key of SdkState.valueCache and then
 * applies the platform's default check; when that table is null, only the default check runs.
 */
package com.caldefen.android;

import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustedHostVerifier implements HostnameVerifier {
    /**
     * Captured once at class initialization, so later changes to the default verifier, including
     * installing this class as the default, do not affect it.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String host, SSLSession session) {
        Hashtable trustedHosts = SdkState.valueCache;
        if (trustedHosts != null && !trustedHosts.containsKey(host)) {
            return false;
        }
        return PLATFORM_VERIFIER.verify(host, session);
    }
}
