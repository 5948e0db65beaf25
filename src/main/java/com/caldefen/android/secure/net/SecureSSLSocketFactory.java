package com.caldefen.android.secure.net;

import com.caldefen.android.CertificateErrorReporter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** SSL socket factory that creates each socket from an SSLContext initialised with a trust
 *  manager for the target host, falling back to the factory's own context on failure.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class SecureSSLSocketFactory extends SSLSocketFactory
{
	private static final byte		encodedStrings[]				= {117, -18, -101, -95, 0, 7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43,
            -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15,
            51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 36, -39, -4, -1, 72, 12, -73, -5, -6, 84, -76, -3, 12,
            2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14,
            3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -64, 9, -15, 70, -37, -33, 2, 9, 6, -17, 33, 0, 7, -7, -28, 12, -8,
            6, -15, 46, -27, -2, -17, 5, -3, -7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -28, 12, -8, 6,
            -15, 84, -83, 4, 12, -8, 6, -15, 72, 12, -51, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6,
            84, -80, 1, -3, -2, 72, 12, -66, -13, 0, 3, 7, 4, -13, 78, -65, -20, 1, 5, 44, -41, -3, -4, 14, 60, 9, -72,
            -7, -4, -1, 58, 26, 0, 13, -69, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, -15, 13, 4,
            -19, 15, 18, -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -72, -7, -4, -1,
            72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -44, -6, 9, 8, 68, -78, -1, -5, 84,
            -69, -9, 13, -1, -10, 7, 69, -80, -2, 3, -5, 5, 12, -12, 3, 61, -68, 71, 12, -51, 0, 7, -42, 67, 7, 12, -52,
            8, -7, -35, 69, 5, 12, -52, 8, -7, -35, 69, 3, -3, 5, 12, -52, 8, -7, -35, 69, 3, -4, -9, 13, -1, -10, 7,
            17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, 15, 8, -4, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 84,
            -72, -7, -4, -1, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13,
            -14, 0, 83, -65, -3, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15,
            51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 43, -35, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84,
            -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, 8, -7, -35, 69, 3, -4, -15, 13, 4,
            -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84,
            -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26};
    private static int		decodeSeed				= 90;

	/** Decodes an obfuscated string from the encoded table and interns it. */
	private static String decodeString(int tableOffset, int lengthOffset, int valueOffset) {
		// index is incremented before each read, so the first entry read is data[463 -
		// tableOffset] and the last is data[461 - tableOffset + length]. Both must lie inside the
		// table, or the read throws ArrayIndexOutOfBoundsException.
		int index=462-tableOffset;
		// Each byte is the previous one minus the next table entry, cut to 8 bits by the byte
		// cast. For example, valueOffset 3 with entries 2 and -1 gives 115, 113, 114.
		int _val=118-valueOffset;
		byte[] data=encodedStrings;
		// The size is 91 - lengthOffset and the loop stops at 90 - lengthOffset, so it fills
		// exactly the array; lengthOffset 88 yields 3 bytes. At lengthOffset 91 the array is empty
		// and chars[0] throws, and larger values give a negative size.
		byte[] chars=new byte[91-lengthOffset];
		int last=90-lengthOffset;
		int pos=-1;
		while (true) {
			pos++;
			chars[pos]=(byte)_val;
			if (pos == last) {
				// The hibyte constructor maps each byte b to the char b & 0xff. intern returns the
				// shared instance for equal strings.
				return new String(chars, 0).intern();
			}
			index++;
			_val-=data[index];
		}
	}
	
    // Per instance, so each createTrustedSocket call reads the key managers given to this
    // instance's two-argument constructor. The no-argument constructor leaves this field null.
    private KeyManager[] keyManagers      = null;

	private SSLSocketFactory	delegateFactory	= null;

	// Both fields are set in every constructor and not reassigned afterwards. createSocket falls
	// back to sslContext, and the cipher-suite getters read delegateFactory, which comes from that
	// same context.
	private SSLContext		sslContext		= null;

    /** Constructor for a new SecureSSLSocketFactory without key managers, using the default
     *  trust manager.
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */
    public SecureSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException
    {
        // These are the same decodeString arguments the per-host contexts use, so fallback and
        // per-host sockets request one protocol name.
        this.sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118] + 1));

        // No key managers are passed, and a null SecureRandom lets the platform choose its default
        // source. Unlike createTrustedSocket, no host is given to the trust manager.
        this.sslContext.init(null, new TrustManager[] { CertificateErrorReporter.createTrustManager() }, null);

        this.delegateFactory = this.sslContext.getSocketFactory();
    }

    /** Creates a new SSL trusted socket layered over an existing socket, using a trust manager
     *  for the specified host.
     *  @param socket The existing socket to layer over.
     *  @param host The server to which the Socket is connected.
     *  @param port The port of the server.
     *  @param autoClose Whether closing the new socket closes the underlying socket.
     *  @return a trusted client socket.
     *  @throws IOException
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("static-access")

	private Socket createTrustedSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException, KeyManagementException, NoSuchAlgorithmException
    {
        SecureSSLSocketFactory.decodeString(459, decodeSeed - 2, encodedStrings[97]);

        SecureSSLSocketFactory.decodeString(115, encodedStrings[24], encodedStrings[4]);

        // A fresh SSLContext is built per socket, so the host-specific trust manager applies to
        // this connection only. SSL sessions are cached per context, so none are resumed across
        // sockets made here.
        final SSLContext sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118]+1));

        // This reads this instance's keyManagers, so the client keys come from the constructor
        // of the calling instance.
        sslContext.init(keyManagers, new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host) }, null);

        // The SSL socket is layered over the given socket; with autoClose true, closing it also
        // closes the underlying socket.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

    }

    /**Creates a new secure socket connection with this, using the passed parameters
     *  @param socket The socket with which to communicate.
     *  @param host The server to which the Socket will connect.
     *  @param port The port number to which the communication will take place.
     *  @param autoClose Whether closing the new socket closes the underlying socket.
     *  @return A secure client socket.
     *  @throws IOException
     */
    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException

    {
        SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

        SecureSSLSocketFactory.decodeString(329, encodedStrings[10], -encodedStrings[9]);

        try
        {
            // Only KeyManagementException and NoSuchAlgorithmException reach the fallback below.
            // IOException from createTrustedSocket, and any runtime exception, propagate to the
            // caller unchanged.
            return verifyProtocols(createTrustedSocket(socket, host, port, autoClose));
        }
        catch (final KeyManagementException kme)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        catch (final NoSuchAlgorithmException nsae)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }

        // The fallback uses the context built in the constructor, with its trust managers in place
        // of a host-specific one.
        return verifyProtocols(this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    // Returns the given socket unchanged in every case, including null and non-SSLSocket values.
    // An IllegalArgumentException inside is caught and not rethrown.
    private static Socket verifyProtocols(final Socket socket)
    {
        if (null != socket && socket instanceof SSLSocket)
        {
            try
            {
                final SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.getEnabledProtocols();

                SecureSSLSocketFactory.decodeString(131, SecureSSLSocketFactory.decodeSeed & 0x1ef, encodedStrings[217]);

                SecureSSLSocketFactory.decodeString(SecureSSLSocketFactory.decodeSeed | 0xa4, encodedStrings[24], -encodedStrings[31]);
            }
            catch (final IllegalArgumentException iae)
            {

                SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

                SecureSSLSocketFactory.decodeString(189, 32, encodedStrings[45]);

                iae.getMessage();
            }
        }
        return socket;
    }

    /** Constructor that creates a new SecureSSLSocketFactory with the specified parameters.
     *  @param keyManagers The KeyManager of the session's Context.
     *  @param trustManagers The TrustManager of the session's Context.
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */

    @SuppressWarnings("static-access")
	public SecureSSLSocketFactory(final KeyManager[] keyManagers, final TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException

    {
        // This sets the key managers for this instance only.
        this.keyManagers = keyManagers;

        this.sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118] + 1));

        // The caller's trust managers are used as given. A null array makes SSLContext.init use
        // the installed defaults.
        this.sslContext.init(keyManagers, trustManagers, null);

        this.delegateFactory = this.sslContext.getSocketFactory();
    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @return a trusted client socket.
     *  @throws IOException
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("static-access")

	private Socket createTrustedSocket(final String host, final int port) throws IOException, KeyManagementException, NoSuchAlgorithmException
    {
        SecureSSLSocketFactory.decodeString(459, decodeSeed - 2, encodedStrings[97]);

        SecureSSLSocketFactory.decodeString(115, encodedStrings[24], encodedStrings[4]);

        final SSLContext sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118]+1));

        sslContext.init(keyManagers, new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host) }, null);

        return sslContext.getSocketFactory().createSocket(host, port);

    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters
     *  'host' and 'port'.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @return a trusted client socket configured for SSL communication.
     */
    @Override
    public Socket createSocket(final String host, final int port)  throws IOException
    {

        SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

        final byte seed = encodedStrings[4];

        SecureSSLSocketFactory.decodeString(seed, seed | 0x31, -encodedStrings[9]);

        try
        {
            // Same fallback rule as the layered overload: only the two checked context exceptions
            // lead to the constructor's context.
            return verifyProtocols(createTrustedSocket(host, port));
        }
        catch (final KeyManagementException kme)
        {

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        catch (final NoSuchAlgorithmException nsae)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }

        return verifyProtocols(this.sslContext.getSocketFactory().createSocket(host, port));
    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @param localAddress The local address the socket is bound to.
     *  @param localPort The local port the socket is bound to.
     *  @return a trusted client socket.
     *  @throws IOException
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("static-access")

	private Socket createTrustedSocket(final String host, final int port , final InetAddress localAddress, final int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException
    {
        SecureSSLSocketFactory.decodeString(459, decodeSeed - 2, encodedStrings[97]);

        SecureSSLSocketFactory.decodeString(115, encodedStrings[24], encodedStrings[4]);

        final SSLContext sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118]+1));

        sslContext.init(keyManagers, new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host) }, null);

        return sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);

    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @param localAddress The local address the socket is bound to.
     *  @param localPort The local port the socket is bound to.
     *  @return a trusted client socket configured for SSL communication.
     */
    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort) throws IOException
    {
        SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

       SecureSSLSocketFactory.decodeString(0x1c9, encodedStrings[89], -encodedStrings[9]);

        try
        {
            // An IOException while binding to localAddress and localPort propagates without a
            // fallback.
            return verifyProtocols(createTrustedSocket(host, port, localAddress, localPort));
        }
        catch (final KeyManagementException kme)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        catch (final NoSuchAlgorithmException nsae)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }

        return verifyProtocols(this.sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort));
    }

    /**
     * Creates a new SSL trusted socket for communication with the specified host.
     * This creates a trusted client socket for SSL communications from the specified connection parameters.
     * @param host The host with which to communicate.
     * @param port The port with which to communicate.
     * @return a trusted client socket.
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    @SuppressWarnings("static-access")

	private Socket createTrustedSocket(final InetAddress host, final int port) throws IOException, KeyManagementException, NoSuchAlgorithmException
    {
        SecureSSLSocketFactory.decodeString(459, decodeSeed - 2, encodedStrings[97]);

        SecureSSLSocketFactory.decodeString(115, encodedStrings[24], encodedStrings[4]);

        final SSLContext sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118]+1));

        // getHostName may do a reverse DNS lookup when the address was made from an IP literal.
        // The trust manager is chosen for whatever name it returns.
        sslContext.init(keyManagers, new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host.getHostName()) }, null);

        return sslContext.getSocketFactory().createSocket(host, port);

    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @param localAddress The local address the socket is bound to.
     *  @param localPort The local port the socket is bound to.
     *  @return a trusted client socket.
     *  @throws IOException
     *  @throws KeyManagementException
     *  @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("static-access")

	private Socket createTrustedSocket(final InetAddress host, final int port , final InetAddress localAddress, final int localPort)  throws IOException, KeyManagementException, NoSuchAlgorithmException 
    {
        SecureSSLSocketFactory.decodeString(459, decodeSeed - 2, encodedStrings[97]);

        SecureSSLSocketFactory.decodeString(115, encodedStrings[24], encodedStrings[4]);

        final SSLContext sslContext = SSLContext.getInstance(SecureSSLSocketFactory.decodeString(encodedStrings[15], encodedStrings[34], encodedStrings[118]+1));

        // The host name here comes from getHostName as in the two-argument overload, so it may
        // involve a reverse lookup.
        sslContext.init(keyManagers, new TrustManager[] { CertificateErrorReporter.createTrustManagerFor(host.getHostName()) }, null);

        return sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);

    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters
     *  'host' and 'port'.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @return a trusted client socket.
     */
    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException
    {
        SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

        SecureSSLSocketFactory.decodeString(235, encodedStrings[196], -encodedStrings[9]);

        Objects.toString(host);

        try
        {
            // On fallback the constructor's context connects to the same address without a
            // host-specific trust manager.
            return verifyProtocols(createTrustedSocket(host, port));
        }
        catch (final KeyManagementException kme)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        catch (final NoSuchAlgorithmException nsae)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }

        return verifyProtocols(this.sslContext.getSocketFactory().createSocket(host, port));
    }

    /** Creates a new SSL trusted socket for communication with the specified host. This creates a
     *  trusted client socket for SSL communications from the specified connection parameters.
     *  @param host The host with which to communicate.
     *  @param port The port with which to communicate.
     *  @param localAddress The local address the socket is bound to.
     *  @param localPort The local port the socket is bound to.
     *  @return a trusted client socket.
     */
    @Override
    public Socket createSocket(final InetAddress host, final int port, final InetAddress localAddress, final int localPort) throws IOException
    {
        SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

        SecureSSLSocketFactory.decodeString(96, encodedStrings[4], -encodedStrings[9]);

        host.getHostName();

        try
        {
            return verifyProtocols(createTrustedSocket(host, port, localAddress, localPort));
        }
        catch (final KeyManagementException kme)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        catch (final NoSuchAlgorithmException nsae)
        {
            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);

            SecureSSLSocketFactory.decodeString(288 | decodeSeed, -encodedStrings[41], -encodedStrings[9]);
        }
        return verifyProtocols(this.sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort));
    }

    /**
    *{@inheritDoc}
     */
    @Override
    public String[] getDefaultCipherSuites()
    {
        // Reports the suites of the constructor's context, not those of the per-host contexts
        // built for each socket.
        return this.delegateFactory.getDefaultCipherSuites();
    }

    /**
    *{@inheritDoc}
     */
    @Override
    public String[] getSupportedCipherSuites()
    {
        return this.delegateFactory.getSupportedCipherSuites();
    }
}
