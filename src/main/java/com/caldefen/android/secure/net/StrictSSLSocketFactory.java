package com.caldefen.android.secure.net;

import com.caldefen.android.CertificateErrorReporter;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class StrictSSLSocketFactory extends SSLSocketFactory
{
	private final SSLContext sslContext;
	
	public StrictSSLSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		super((KeyStore) null);

		byte[] bytes = keyBytes;
		sslContext = SSLContext.getInstance(decodeString(seed & 0x3f4, bytes[61], bytes[45]));
		sslContext.init(null, new TrustManager[] { CertificateErrorReporter.createTrustManager() }, null);
	}

	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException
	{
		byte[] bytes = keyBytes;
		decodeString(23, seed & 0x30, -bytes[152]);
		decodeString(bytes[23], seed & 0x30, bytes[0]);
		try
		{
			final Socket vgsocket = vg_createSocket(socket, host, port, autoClose);
			return enforceTls(vgsocket);
		}
		catch (KeyManagementException e)
		{
			decodeString(23, seed & 0x30, -keyBytes[152]);
			decodeString(23, seed & 0x30, -keyBytes[152]);
		}
		catch (NoSuchAlgorithmException e)
		{
			decodeString(23, seed & 0x30, -keyBytes[152]);
			decodeString(23, seed & 0x30, -keyBytes[152]);
		}
		// Fall back to the context built in the constructor
		return enforceTls(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
	}

	private static Socket enforceTls(final Socket socket)
	{
		if (socket != null && (socket instanceof SSLSocket))
			try
			{
				byte[] bytes = keyBytes;
				((SSLSocket) socket).setEnabledProtocols(new String[] {
						decodeString(147, bytes[61], -bytes[111]),
						decodeString(seed - 5, bytes[61], bytes[45]),
						decodeString(seed & 0x3f4, bytes[61], bytes[45]) });
				((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedProtocols());
			}
			catch (IllegalArgumentException e)
			{
				byte[] bytes = keyBytes;
				decodeString(23, seed & 0x30, -bytes[152]);
				decodeString(151, bytes[0], bytes[61]);
				e.getMessage();
			}
		return socket;
	}
	
	@Override
	public Socket createSocket() throws IOException
	{
		try
		{
			final Socket vgsocket = vg_createSocket();
			return enforceTls(vgsocket);
		}
		catch (KeyManagementException e)
		{
			decodeString(23, seed & 0x30, -keyBytes[152]);
			decodeString(23, seed & 0x30, -keyBytes[152]);
		}
		catch (NoSuchAlgorithmException e)
		{
			decodeString(23, seed & 0x30, -keyBytes[152]);
			decodeString(23, seed & 0x30, -keyBytes[152]);
		}
		
		return enforceTls(sslContext.getSocketFactory().createSocket());
	}

	public static Socket vg_createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		byte[] bytes = keyBytes;
		decodeString(bytes[35] + 1, 48, bytes[118]);
		decodeString(209, bytes[37], bytes[37] + 5);
		SSLContext sslContext = SSLContext.getInstance(decodeString(seed & 0x3f4, bytes[61], bytes[45]));

		// Trust manager bound to the target host
		sslContext.init(null,
				new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host) }, null);

		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public static Socket vg_createSocket() throws IOException, KeyManagementException, NoSuchAlgorithmException {
		byte[] bytes = keyBytes;
		decodeString(bytes[35] + 1, 48, bytes[118]);
		decodeString(bytes[123], bytes[37], bytes[37] + 2);
		SSLContext sslContext = SSLContext.getInstance(decodeString(seed & 0x3f4, bytes[61], bytes[45]));

		sslContext.init(null, new TrustManager[] { CertificateErrorReporter.createTrustManager() }, null);

		return sslContext.getSocketFactory().createSocket();
	}

	// Decodes an obfuscated string from keyBytes
	private static String decodeString(int i, int j, int k) {
		byte abyte0[] = keyBytes;
		int l = 67 + j;
		int i1 = i + 5;
		byte abyte1[] = new byte[76 - k];
		int k1 = 75 - k;
		int j1 = 0;
		while (true) {
			abyte1[j1] = (byte) l;
			i1++;
			if (j1 == k1)
				return new String(abyte1, 0).intern();
			j1++;
			l += abyte0[i1];
		}
	}

	private static final byte[] keyBytes = new byte[] {};
	private static int seed = 239;
}
