package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.LorriRoFactory;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

public final class PinnedTrustManager2 implements X509TrustManager {
	private static final byte[] encodedStrings = {};
	private static int key = 45;
	private X509TrustManager defaultTrustManager;
	private String hostname;
	private Hashtable hostCertificates;
	static boolean pinningDisabled = false;
	
	private static String decodeString(int firstOffset, int secondOffset, int i) {
		int accumulator = secondOffset + 32;
		int arrayFirstOffset = firstOffset + 4;
		byte[] intermediateIndexArray = encodedStrings;
		byte[] stringInBytes = new byte[59 - i];
		int lastIndex = 58 - i;
		byte commonOffset = (byte) 2;
		for (int i1 = 0; ; i1++) {
			arrayFirstOffset++;
			stringInBytes[i1] = (byte) accumulator;
			if (i1 == lastIndex) {
				return new String(stringInBytes, 0).intern();
			}
			accumulator = accumulator - intermediateIndexArray[arrayFirstOffset] - commonOffset;
		}
	}


	/**
	 * Default constructor.
	 */
	public PinnedTrustManager2() {
		super();
		// Obtain the default trust manager.
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing a <code>null</code> refers to the built-in keystore.
			tmf.init((KeyStore) null);
			TrustManager trustManagers[] = tmf.getTrustManagers();
			if (trustManagers.length > 0) {
				defaultTrustManager = (X509TrustManager) trustManagers[0];
			}
		}catch (KeyStoreException | NoSuchAlgorithmException e) {
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(-encodedStrings[30], -encodedStrings[303], encodedStrings[218]);
			e.getMessage();
		}

		this.hostCertificates = SdkState.valueCache;
	}

	/**
	 * Turns certificate pinning off or on.
	 * Passing <code>true</code> disables pinning, passing <code>false</code> enables it.
	 * The change is applied through the {@link VosWrapper}.
	 * Warning: Disabling certificate pinning may put the application at risk!
	 * Use with caution.
	 * @param set whether pinning will be disabled.
	 */
	public static void setPinningDisabled(boolean set) {
		VosWrapper vosWrapper;
		Context ctx = SdkState.getContext();
		if (ctx != null) {
			vosWrapper = VosWrapper.getInstance(ctx);
			vosWrapper.execute(new PinningFlagTask(set));
		}else{
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(289, encodedStrings[23] + 1, encodedStrings[16]);
		}
	}

	/**
	 * Verifies that the certificates sent by the server match the expected certificates of the host.
	 * @param certificates the server certificates.
	 * @throws CertificateException raised when none of the certificates matches a pinned one.
	 */
	private void verifyPinnedCertificates(X509Certificate[] certificates) throws CertificateException {
		if (hostCertificates != null) {
			hostname = hostname.toLowerCase(Locale.ENGLISH);
			if (!hostCertificates.containsKey(hostname)) {
				decodeString(135, encodedStrings[19], encodedStrings[16]);
				decodeString(encodedStrings[162], encodedStrings[16], encodedStrings[127]);
				return;
			} else {
				List pinnedCerts = (List) hostCertificates.get(hostname);
				if (pinnedCerts != null && !pinnedCerts.isEmpty()) {
					for (X509Certificate currentCertificate : certificates) {
						String certDigest = computeDigest(currentCertificate.getEncoded());
						decodeString(135, encodedStrings[19], encodedStrings[16]);
						decodeString(257, encodedStrings[95], -encodedStrings[450]);
						decodeString(474, encodedStrings[12], encodedStrings[162]);
						if (pinnedCerts.contains(certDigest)) {
							decodeString(135, encodedStrings[19], encodedStrings[16]);
							decodeString(encodedStrings[38], encodedStrings[16], encodedStrings[162]);
							decodeString(135, encodedStrings[19], encodedStrings[16]);
							decodeString(347, encodedStrings[95], encodedStrings[41]);
							return;
						} else {
							continue;
						}
					}
				}
			}
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(193, encodedStrings[95], encodedStrings[104]);
			String TAG = decodeString(112, encodedStrings[1] - 1, encodedStrings[162]);
			String msg = hostname + decodeString(479, encodedStrings[16], key);
			if (LorriRoFactory.debug && TAG != null && msg != null) { Log.e(TAG, msg); }
			CertificateErrorReporter.reportAndThrow(new CertificateException(decodeString(encodedStrings[15], encodedStrings[95], encodedStrings[378])));
		} else {
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(455, -encodedStrings[128], key);
		}
	}

	/**
	 * Generates the digest of the passed in encoded certificate.
	 * @param encoded the byte array to compute digest.
	 * @return the computed digest, or <code>null</code> if it could not be computed.
	 */
	private static String computeDigest(byte[] encoded) {
		try {
			MessageDigest md = MessageDigest.getInstance(decodeString(468, -encodedStrings[303], encodedStrings[155]));
			md.reset();
			return new String(Utility.encodeBytes(md.digest(encoded)));
		} catch (Exception e) {
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			return null;
		}
	}

	public PinnedTrustManager2(String hostname){
		this();
		this.hostname = hostname;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] xcs, String string) {
		decodeString(135, encodedStrings[19], encodedStrings[16]);
		decodeString(95, encodedStrings[19], encodedStrings[311]);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		if (cert == null) {
			throw new IllegalArgumentException(decodeString(406, encodedStrings[19], encodedStrings[25]));
		}
		if ((cert.length <= 0)) {
			throw new IllegalArgumentException(decodeString(363, encodedStrings[19], encodedStrings[27]));
		}
		String tag = decodeString(454, -encodedStrings[238], 57);
		String msg = decodeString(117, encodedStrings[23] + 1, encodedStrings[127]) + SdkState.threatScanEnabled;
		if (LorriRoFactory.debug && tag != null && msg != null) { Log.i(tag, msg); }
		tag = decodeString(454, -encodedStrings[238], 57);
		msg = decodeString(key << 1, encodedStrings[71] - 1, encodedStrings[162]) + hostname;
		if (LorriRoFactory.debug && tag != null && msg != null) { Log.i(tag, msg); }
		if (SdkState.threatScanEnabled) {
			throw new CertificateException(decodeString(213, encodedStrings[1] - 1, encodedStrings[304]));
		}
		if (defaultTrustManager != null) {
			try {
				defaultTrustManager.checkServerTrusted(cert, authType);
			}catch (CertificateException e) {
				CertificateErrorReporter.reportAndThrow(e);
			}
		}

		if (!pinningDisabled) {
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(492, -encodedStrings[303], encodedStrings[127]);
			verifyPinnedCertificates(cert);
		}else{
			decodeString(135, encodedStrings[19], encodedStrings[16]);
			decodeString(encodedStrings[95] - 1, -encodedStrings[303], encodedStrings[218]);
		}
	}

	@Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
