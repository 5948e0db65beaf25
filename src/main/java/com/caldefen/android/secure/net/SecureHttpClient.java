/*
 * Builds an Apache HttpClient whose connection manager maps one scheme on port 80 to plain sockets
 * and one on port 443 to a StrictSSLSocketFactory with strict hostname verification. Both scheme
 * names are built at run time by decodeString from the static byte table.
 * createClientConnectionManager calls createSslSocketFactory and hands the registry to a
 * single-connection manager built from the client's params.
 */
package com.caldefen.android.secure.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/** HTTP client whose HTTPS scheme uses a StrictSSLSocketFactory with strict hostname
 *  verification. */
@SuppressWarnings({"unchecked","deprecation"})
public class SecureHttpClient extends DefaultHttpClient
{

	// Each decodeString call reads a run of consecutive bytes from this 54-entry table, and every
	// shown call stays inside it.
	private static final byte		encodedData[]		= {3, -61, -76, 36, -13, 1, 62, -73, 10, 5, -21, 74, -52, -14,
			9, -15, 2, 5, 4, 53, -70, 13, 1, -19, 2, 12, 54, -65, 8, -16, 69, -38, -19, 1, -19, 2, 12, 28, -45, -1, 3,
			44, -42, 2, 3, -10, -7, -13, -1, 3, -4, -13, -1, 3};
	private static int decrypt = 109;

	/** Decodes an obfuscated string from the encoded table. */
	private static String decodeString(int lengthOffset, int indexOffset, int valueOffset) {
		// The start value drops by 5 for each unit of valueOffset, and only its low 8 bits survive
		// the byte cast.
		int _val=104 - valueOffset * 5;
		byte[] data=encodedData;
		// The index is bumped before each read, so the first byte used is at 51-indexOffset, and
		// index+length-1 must stay at most 53 or the read throws.
		int index=50-indexOffset;
		// Length must be at least 1: zero fails at chars[0], and a negative value fails at the
		// allocation.
		int length=44-lengthOffset;
		byte[] chars=new byte[length];
		int pos=0;
		while (true) {
			int next=pos + 1;
			chars[pos]=(byte)_val;
			if (next == length) {
				// The hibyte-0 String constructor turns each byte into a char from 0 to 255 by its
				// unsigned value.
				return new String(chars, 0);
			}
			index++;
			_val=_val - data[index] - 1;
			pos=next;
		}
	}

    /** Initializes a SecureHttpClient with default parameters.
     */
    public SecureHttpClient()
    {
    }

    /** Initializes a SecureHttpClient with the provided HttpParams.
     *  @param params The Params to be used when the SecureHttpClient connects to the server.
     */
    public SecureHttpClient(HttpParams params)
    {
        super(params);
    }

    /** Returns null if the socket factory cannot be created. */
    private static StrictSSLSocketFactory createSslSocketFactory()
    {
        StrictSSLSocketFactory localStrictSSLSocketFactory = null;
        try
        {
            localStrictSSLSocketFactory = new StrictSSLSocketFactory();
            localStrictSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
        catch (Exception localException)
        {
            // encodedData[5] is 1, so offset is 0 and this asks for 44 bytes starting at table
            // index 4, and the result is not kept.
            byte seed = encodedData[5];
            int offset = seed - 1;
            decodeString(offset, offset | 0x2f, seed).intern();
            byte seed2 = encodedData[5];
            int offset2 = seed2 - 1;
            decodeString(offset2, offset2 | 0x2f, seed2).intern();
        }
        // This stays null when any Exception is thrown while building or configuring the factory.
        return localStrictSSLSocketFactory;
    }

    /**
     *{@inheritDoc}
     */
    protected ClientConnectionManager createClientConnectionManager()
    {
        SchemeRegistry localSchemeRegistry = new SchemeRegistry();

        int offset = encodedData[5] - 1;
        // 109 & 0xba is 40 and offset is 0, so this name has 44-40 = 4 bytes.
        localSchemeRegistry.register(new Scheme(SecureHttpClient.decodeString(decrypt & 0xba, offset, offset).intern(), PlainSocketFactory.getSocketFactory(), 80));

        byte seed = encodedData[18];
        // encodedData[18] is 4, which gives a 5-byte name with valueOffset 0.
        localSchemeRegistry.register(new Scheme(SecureHttpClient.decodeString(39, seed, seed - 4).intern(), createSslSocketFactory(), 443));

        // The manager uses getParams(), so params passed to the constructor apply here too.
        return new SingleClientConnManager(getParams(), localSchemeRegistry);
    }
}
