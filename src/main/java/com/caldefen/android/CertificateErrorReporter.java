package com.caldefen.android;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * Creates {@link X509TrustManager} instances that check server certificates and
 * reports certificate validation errors.
 */
public final class CertificateErrorReporter {
	private static final byte[] encodedStrings = {};
	private static int key = 179;
	static {
		decodeString(encodedStrings[9], encodedStrings[18], encodedStrings[15]);
	}

	private static String decodeString(int firstOffset, int secondOffset, int i) {
		int length = 67 - secondOffset;
		int arrayFirstOffset = (firstOffset + 3 + 1);
		byte[] intermediateIndexArray = encodedStrings;
		int accumulator = 118 - i;
		byte[] stringInBytes = new byte[length];
		byte commonOffset = (byte) 5;
		for (int i1 = 0; ; i1++) {
			arrayFirstOffset++;
			stringInBytes[i1] = (byte) accumulator;
			if (i1 + 1 == length) {
				return new String(stringInBytes, 0).intern();
			}
			accumulator = accumulator + intermediateIndexArray[arrayFirstOffset] - commonOffset;
		}
	}


	/**
	 * Generates a trust manager class that verifies server certificates.
	 *
	 * @return the {@link X509TrustManager}.
	 */
	public static X509TrustManager createTrustManager() {
		decodeString(encodedStrings[20], encodedStrings[300], encodedStrings[246]);
		return new PinnedTrustManager();
	}

	/**
	 * Generates a trust manager class that will verify certificates authenticity for a specific host name.
	 *
	 * @param hostname
	 *            host name used for retrieving the set of trusted certificate.
	 * @return the {@link X509TrustManager} for the host.
	 */
	public static X509TrustManager createTrustManagerFor(final String hostname) {
		decodeString(encodedStrings[20], encodedStrings[300], encodedStrings[246]);
		return new PinnedTrustManager(hostname);
	}

	/**
	 * <p>Queues a certificate validation alert unless {@link SdkState#networkReady} is set.</p>
	 * <p>Broadcasts an event to indicate that a certificate error has occurred and logs the outcome.</p>
	 * @param e the certificate exception.
	 * @throws CertificateException the certificate exception re-thrown.
	 */
	public static void reportAndThrow(CertificateException e) throws CertificateException {
		if (!SdkState.networkReady) {
			AlertInfo alertInfo = new AlertInfo(SdkState.getContext(), 1, SdkState.carrierName, SdkState.profileName, SdkState.model);
			AlertQueue.getInstance().enqueue(alertInfo);
			AlertQueue.getInstance().handleEvent(SdkState.getContext(), decodeString(260, -encodedStrings[6], encodedStrings[300]), true);
		}
		try {
			JSONObject returnObject = new JSONObject();
			Intent intent = new Intent(decodeString(268, encodedStrings[44] - 1, encodedStrings[18]));
			intent.putExtra(decodeString(216, encodedStrings[49], encodedStrings[18]), true);
			returnObject.put(decodeString(key + 2, encodedStrings[119], -encodedStrings[251]), SdkState.carrierName);
			returnObject.put(decodeString(170, encodedStrings[95], -encodedStrings[251]), SdkState.profileName);
			intent.putExtra(decodeString(190, 40, encodedStrings[18]), returnObject.toString());
			LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(intent);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(-encodedStrings[30], encodedStrings[119], encodedStrings[119] - 5) + intent.getAction(), true);
		}catch (Exception exception) {
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(293, encodedStrings[119], encodedStrings[0]) + exception.getMessage(), false);
		}
		throw e;
	}
}
