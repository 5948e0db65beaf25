/*
 * Sends HTTPS requests through HttpsURLConnection and returns a Response holding the body bytes,
 * the header map and the status code. Each public method, with or without an explicit timeout
 * (15000 ms by default), calls a private execute method with a retry count of 0. That method
 * checks the network, builds the URL, installs a hostname verifier and a socket factory that may
 * carry a client certificate, sets headers, and connects. On a 401 that carries a challenge
 * header, it asks buildAuthHeader for a new header value and calls itself with the count raised by
 * one. Header names, request methods, separators and messages all come from decode reading TABLE,
 * and the static vosWrapper field is shared by every request.
 */
package com.caldefen.android.secure.net;

import android.content.Context;
import android.util.Base64;

import com.caldefen.android.SdkState;
import com.caldefen.android.StringBytes;
import com.caldefen.android.TrustedHostVerifier;
import com.caldefen.android.CertificateErrorReporter;
import com.caldefen.android.internal.lorriro.secure.preference.SecurePreferences;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import vkey.android.vos.VosWrapper;

/**
 * The class has no instance state: every method is static, and the fields below are shared by all
 * callers and all threads.
 */
public class SecureHttpUrlConnection {

    /**
     * Reassigned at the start of each applySslSocketFactory call from
     * VosWrapper.getInstance(context), then read in that same call for the client certificate
     * bytes and password.
     */
    private static VosWrapper vosWrapper;
    /**
     * Source bytes for decode. Each decode call reads a run of entries starting at offset + 4, and
     * many call sites also read single entries to use as the length key or seed.
     */
    private static final byte[] TABLE = {};
    /**
     * Combined with bitwise OR to form decode offsets; because the bits do not overlap, 41 | 0x444
     * = 1092 + 41 = 1133. It is also passed directly as a length key. Nothing in this class
     * reassigns it, so every offset built from it is fixed.
     */
    private static int stringKey = 41;

    /*
     *	Decodes a string from TABLE: each character is the previous one minus the next table byte minus one.
     */
    private static String decode(int offset, int lengthKey, int seed) {
        // The first output byte is seed + 32 unchanged, so the first character depends only on the
        // seed and reads no table entry.
        int value = seed + 32;
        // The output length is 69 - lengthKey, so lengthKey 66 gives 3 characters. The first byte
        // is stored before the length is checked, so a length of 0 fails on out[0], and a negative
        // length fails when the array is created.
        int length = 69 - lengthKey;
        byte[] table = TABLE;
        // A string of n characters reads table entries offset + 4 through offset + n + 2, which is
        // n - 1 entries; for n = 3 that is offset + 4 and offset + 5.
        int position = offset + 4;
        byte[] out = new byte[length];
        int index = 0;
        while (true) {
            int next = index + 1;
            // The cast keeps only the low 8 bits, so repeated subtraction that drives value below
            // zero wraps around; for example, value -1 is stored as byte 0xFF.
            out[index] = (byte) value;
            if (next == length) {
                // The (byte[], int) String constructor with high byte 0 turns each byte b into the
                // char (b & 0xff), giving characters 0 to 255. intern() makes repeated decodes
                // with the same arguments return the same String instance.
                return new String(out, 0).intern();
            }
            value = value - table[position] - 1;
            position++;
            index = next;
        }
    }

    /**
     * Starts executeDelete at retry count 0, so at most two requests are sent. Failures inside the
     * request already arrive as VGException, so only OutOfMemoryError needs handling here.
     */
    public static Response delete_urlconnection(String envUrl, String endpointUrl,
                                                Context context, String shieldedHeader, int timeout) throws VGException {
        Response response;

        try {
            response = executeDelete(envUrl, endpointUrl, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            // OutOfMemoryError is an Error, not an Exception, so the catch (Exception) blocks in
            // the execute methods let it through and it is logged here with its message appended
            // to a decoded prefix.
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(stringKey | 0x444, TABLE[159], TABLE[40]) + error.getMessage(), false);
            // The log entry keeps the error text, while the thrown VGException carries only a
            // fixed decoded message.
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Passes 15000 as the timeout. The execute methods apply it to both the connect and the read
     * timeout, in milliseconds as HttpURLConnection interprets them.
     */
    public static Response delete_urlconnection(String envUrl, String endpointUrl,
                                                Context context, String shieldedHeader) throws VGException {
        return delete_urlconnection(envUrl, endpointUrl, context, shieldedHeader, 15000);
    }

    /**
     * Same shape as delete_urlconnection but calls executeGet. Any request failure surfaces as
     * VGException, and an OutOfMemoryError is logged first.
     */
    public static Response get_urlconnection(String envUrl, String endpointUrl,
                                             Context context, String shieldedHeader, int timeout) throws VGException {
        Response response;

        try {
            response = executeGet(envUrl, endpointUrl, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            // The log prefix is decoded from its own offset, so each public method's log line can
            // be told apart, while all of them throw the same decoded message.
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(1061, TABLE[614] - 1, -TABLE[470]) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload; 15000 ms applies separately to connecting and to each read.
     */
    public static Response get_urlconnection(String envUrl, String endpointUrl,
                                             Context context, String shieldedHeader) throws VGException {
        return get_urlconnection(envUrl, endpointUrl, context, shieldedHeader, 15000);
    }

    /**
     * Calls executeHead, which stores only the headers and status code, so the returned Response
     * carries no body bytes.
     */
    public static Response head_urlconnection(final String envUrl, final String endpointUrl,
                                              final Context context, final String shieldedHeader, final int timeout) throws VGException {
        Response response;

        try {
            response = executeHead(envUrl, endpointUrl, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(896, TABLE[155], TABLE[458]) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload of head_urlconnection.
     */
    public static Response head_urlconnection(final String envUrl, final String endpointUrl,
                                              final Context context, final String shieldedHeader) throws VGException {
        return head_urlconnection(envUrl, endpointUrl, context, shieldedHeader, 15000);
    }

    /**
     * Calls executeOptions. That method stores the headers and code before it reads the body, but
     * if reading the body fails, the whole call still ends as VGException.
     */
    public static Response options_urlconnection(final String envUrl, final String endpointUrl,
                                                 final Context context, final String shieldedHeader, final int timeout) throws VGException {
        Response response;

        try {
            response = executeOptions(envUrl, endpointUrl, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(350, -TABLE[24], -TABLE[722]) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload of options_urlconnection.
     */
    public static Response options_urlconnection(final String envUrl, final String endpointUrl,
                                                 final Context context, final String shieldedHeader) throws VGException {
        return options_urlconnection(envUrl, endpointUrl, context, shieldedHeader, 15000);
    }

    /**
     * Calls executePost with the payload as a String. The content type is sent with a decoded
     * suffix appended, and the body is written in a decoded charset.
     */
    public static Response post_urlconnection(String envUrl, String endpointUrl, String contentType,
                                              String payLoad, Context context, String shieldedHeader, int timeout) throws VGException {
        Response response;

        try {
            response = executePost(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(1164, TABLE[155], TABLE[469] - 1) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload of post_urlconnection.
     */
    public static Response post_urlconnection(String envUrl, String endpointUrl, String contentType,
                                              String payLoad, Context context, String shieldedHeader) throws VGException {
        return post_urlconnection(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 15000);
    }

    /**
     * String-payload variant; executePut writes the text in the platform default charset and sends
     * contentType with no suffix.
     */
    public static Response put_urlconnection(final String envUrl, final String endpointUrl,
                                             final String contentType, final String payLoad, final Context context,
                                             final String shieldedHeader, final int timeout) throws VGException {

        Response response;

        try {
            response = executePut(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(946, TABLE[614] - 1, TABLE[469] - 1) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload of the String-payload put_urlconnection.
     */
    public static Response put_urlconnection(final String envUrl, final String endpointUrl,
                                             final String contentType, final String payLoad, final Context context,
                                             final String shieldedHeader) throws VGException {
        return put_urlconnection(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 15000);
    }

    /**
     * Calls executeTrace, which, like executeOptions, stores headers and code before reading the
     * body.
     */
    public static Response trace_urlconnection(final String envUrl, final String endpointUrl,
                                               final Context context, final String shieldedHeader, final int timeout) throws VGException {
        Response response;

        try {
            response = executeTrace(envUrl, endpointUrl, context, shieldedHeader, 0, timeout);
        } catch (OutOfMemoryError error) {
            SdkState.databaseHandler.log(SdkState.packageName,
                    decode(183, TABLE[31], -TABLE[463]) + error.getMessage(), false);
            throw new VGException(decode(1386, TABLE[756], TABLE[227]));
        }

        return response;
    }

    /**
     * Default-timeout overload of trace_urlconnection.
     */
    public static Response trace_urlconnection(final String envUrl, final String endpointUrl,
                                               final Context context, final String shieldedHeader) throws VGException {
        return trace_urlconnection(envUrl, endpointUrl, context, shieldedHeader, 15000);
    }

    private static Response executeDelete(String envUrl, String endpointUrl, Context context,
                                          String shieldedHeader, int retryCount, int timeout) throws VGException {

        // The retry count is 0 from the public methods, and each 401 that carries a challenge adds
        // 1. A call with count 2 throws before any network work: 0 sends, 1 sends again, 2 stops.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            // Checking network availability first means no connection or socket factory is built
            // when Utility reports no network.
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        // Fields of the response are set only on the non-401 path, so a 401 without a challenge
        // header returns this object exactly as it was constructed.
        Response response = new Response();
        // conn and dataIn start as null so the finally block can tell what was actually opened
        // before a failure.
        HttpsURLConnection conn = null;
        InputStream dataIn = null;
        URL url;

        try {

            // buildUrl returns null when envUrl is null; openConnection then throws
            // NullPointerException. A non-HTTPS URL yields a connection that fails the cast with
            // ClassCastException. The catch below wraps both.
            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            // The verifier and socket factory must be set before connect(). The factory also reads
            // envUrl again to choose a trust manager for its host.
            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            // null on the first call means no such header is sent. On a retry it holds
            // buildAuthHeader's result, which can itself be null, and then the retry also goes out
            // without the header.
            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            decode(512, TABLE[1186], TABLE[155]);
            decode(657, TABLE[2], TABLE[269]);
            Objects.toString(conn.getURL());
            // Both timeouts use one value; 0 would mean waiting without limit, as
            // HttpURLConnection defines it.
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(566, -TABLE[603], TABLE[269]));
            conn.setDoInput(true);
            conn.connect();

            // getResponseCode blocks until the status line arrives, and returns -1 when the reply
            // is not valid HTTP; -1 then falls into the non-401 branch.
            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(1283, TABLE[332], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(1311, TABLE[219], TABLE[528]);

            conn.getResponseMessage();

            // The challenge header is looked up by a decoded name; getHeaderField returns null
            // when the server did not send it.
            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // A retry needs both a challenge and status 401. A 401 without a challenge returns the
            // empty response, and a challenge on any other status is ignored.
            if (authChallenge != null && responseCode == 401) {
                shieldedHeader = buildAuthHeader(url, decode(566, -TABLE[603], TABLE[269]), authChallenge);
                // The recursive call runs inside this try, so this first connection is
                // disconnected by the finally only after the retry has returned or thrown.
                return executeDelete(envUrl, endpointUrl, context, shieldedHeader, retryCount + 1, timeout);

            } else {

                // For any status other than 401, the body is read. HttpURLConnection throws from
                // getInputStream for codes of 400 and above, so such replies end as VGException
                // rather than as a Response.
                if (responseCode != 401) {
                    try {
                        dataIn = conn.getInputStream();
                    } catch (IOException exception) {
                        decode(512, TABLE[1186], TABLE[155]);
                        decode(512, TABLE[1186], TABLE[155]);
                        throw new VGException(exception);
                    }

                    if (dataIn != null) {
                        // readStream buffers the whole body in memory and leaves the stream open;
                        // the finally closes it.
                        byte[] dataBytes = readStream(dataIn);
                        response.response = dataBytes;
                    }

                    // The header map comes from HttpURLConnection, where the null key holds the
                    // status line.
                    response.headers = conn.getHeaderFields();
                    response.responseCode = responseCode;
                }
            }
        } catch (Exception ex) {
            // Every Exception from setup, I/O, buildAuthHeader or the recursive call is rethrown
            // as VGException; Errors pass through to the public method.
            throw new VGException(ex);
        } finally {
            // The input stream is closed before disconnect. An IOException here is thrown from the
            // finally, which replaces any exception already leaving the try block.
            try {
                if (dataIn != null) {
                    dataIn.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException ex) {
                throw new VGException(ex);
            }
        }

        return response;
    }

    private static Response executeGet(String envUrl, String endpointUrl, Context context,
                                       String shieldedHeader, int retryCount, int timeout) throws VGException {

        // Same retry ceiling as executeDelete: two requests at most, and the third call throws at
        // once.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        InputStream dataIn = null;
        URL url;

        try {

            // envUrl and endpointUrl are joined with no separator added; see buildUrl.
            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            // Each call builds a fresh verifier and socket factory, so nothing TLS-related is
            // reused between requests or between a request and its retry.
            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            decode(512, TABLE[1186], TABLE[155]);
            decode(149, TABLE[77], TABLE[18]);
            Objects.toString(conn.getURL());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(370, TABLE[65], TABLE[18]));
            conn.setDoInput(true);
            conn.connect();

            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(stringKey | 0x212, TABLE[258], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(415, TABLE[1186], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // Same retry rule as executeDelete: a challenge header plus status 401 triggers one
            // more request carrying the new header.
            if (authChallenge != null && responseCode == 401) {
                decode(512, TABLE[1186], TABLE[155]);
                decode(930, TABLE[614] - 1, TABLE[40]);

                shieldedHeader = buildAuthHeader(url, decode(370, TABLE[65], TABLE[18]), authChallenge);
                return executeGet(envUrl, endpointUrl, context, shieldedHeader, (retryCount + 1), timeout);

            } else if (responseCode != 401) {

                try {
                    // For codes of 400 and above this call throws, so error bodies are never
                    // returned; the stack trace is printed before the exception is wrapped.
                    dataIn = conn.getInputStream();
                } catch (IOException exception) {
                    exception.printStackTrace();
                    throw new VGException(exception);
                }

                if (dataIn != null) {
                    byte[] dataBytes = readStream(dataIn);
                    response.response = dataBytes;
                }

                // Headers and code are stored only after the body was read without error.
                response.headers = conn.getHeaderFields();
                response.responseCode = responseCode;
            }
        } catch (Exception ex) {
            // All Exceptions become VGException; the recursive call's failure also passes through
            // here.
            throw new VGException(ex);
        } finally {
            try {
                if (dataIn != null) {
                    dataIn.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException ex) {
                throw new VGException(ex);
            }
        }

        return response;
    }

    private static Response executeHead(final String envUrl, final String endpointUrl, final Context context,
                                        String shieldedHeader, final int retryCount, final int timeout) throws VGException {

        // The retry guard and network check run before any connection work, the same as in the
        // other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        // No input stream is declared here because this method never reads a body, so the finally
        // only disconnects.
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);

            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            decode(512, TABLE[1186], TABLE[155]);
            decode(394, -TABLE[609], TABLE[528]);
            Objects.toString(conn.getURL());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(1077, TABLE[65] - 1, TABLE[528]));
            conn.setDoInput(true);
            conn.connect();

            final int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(1185, TABLE[44], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(1336, TABLE[258], TABLE[528]);

            conn.getResponseMessage();

            final String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // A retry sends a new request with a fresh header; the count passed on is 1 +
            // retryCount, so the ceiling of two still holds.
            if (authChallenge != null && responseCode == 401) {
                decode(512, TABLE[1186], TABLE[155]);
                decode(930, TABLE[614] - 1, TABLE[40]);

                shieldedHeader = buildAuthHeader(url, decode(1077, TABLE[65] - 1, TABLE[528]), authChallenge);
                return executeHead(envUrl, endpointUrl, context, shieldedHeader, (1 + retryCount), timeout);

            } else if (responseCode != 401) {

                // Only headers and status are kept, so response.response stays as constructed,
                // even for a 2xx reply.
                response.headers = conn.getHeaderFields();
                response.responseCode = responseCode;
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            // Disconnecting releases the connection; no stream was opened, so there is nothing
            // else to close.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    private static Response executeOptions(String envUrl, String endpointUrl, Context context,
                                           String shieldedHeader, int retryCount, int timeout) throws VGException {

        // Same two-request ceiling and network precheck as the other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        // dataIn is never closed explicitly here; disconnect in the finally is the only cleanup.
        InputStream dataIn;
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            decode(512, TABLE[1186], TABLE[155]);
            decode(403, TABLE[461], TABLE[23]);
            Objects.toString(conn.getURL());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(280, TABLE[600], TABLE[23]));
            conn.setDoInput(true);
            conn.connect();

            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(810, stringKey, TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(TABLE[93], TABLE[332], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // Challenge plus 401 means retry; 401 alone returns the response untouched.
            if (authChallenge != null && responseCode == 401) {
                decode(512, TABLE[1186], TABLE[155]);
                decode(930, TABLE[614] - 1, TABLE[40]);

                shieldedHeader = buildAuthHeader(url, decode(280, TABLE[600], TABLE[23]), authChallenge);
                return executeOptions(envUrl, endpointUrl, context, shieldedHeader, (retryCount + 1), timeout);

            } else if (responseCode != 401) {

                // Headers and code are set before the body is read, but an IOException from
                // getInputStream is rethrown, so the caller never sees this partly filled
                // response.
                response.headers = conn.getHeaderFields();
                response.responseCode = responseCode;

                try {
                    dataIn = conn.getInputStream();
                } catch (IOException exception) {
                    decode(512, TABLE[1186], TABLE[155]);
                    decode(512, TABLE[1186], TABLE[155]);
                    throw new VGException(exception);
                }

                if (dataIn != null) {
                    // The body is buffered whole by readStream.
                    byte[] dataBytes = readStream(dataIn);
                    response.response = dataBytes;
                }
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            // Only disconnect runs here; any exception from it is not caught and propagates.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    private static Response executePost(String envUrl, String endpointUrl, String contentType,
                                        String payLoad, Context context, String shieldedHeader, int retryCount, int timeout) throws VGException {

        decode(stringKey | 0x2d4, -TABLE[72], TABLE[1186]);
        decode(1270, TABLE[137], TABLE[95]);
        decode(stringKey | 0x2d4, -TABLE[72], TABLE[1186]);
        decode(643, -TABLE[603], TABLE[40]);
        decode(stringKey | 0x2d4, -TABLE[72], TABLE[1186]);
        decode(913, -TABLE[609], TABLE[458]);
        decode(stringKey | 0x2d4, -TABLE[72], TABLE[1186]);
        decode(1122, TABLE[600], TABLE[868]);

        // Same two-request retry ceiling and network precheck as the other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        InputStream dataIn = null;
        OutputStream out = null;
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            // The timeouts and method must be set before getOutputStream below, because that call
            // opens the connection and later changes are refused.
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(837, 65, -TABLE[24]));
            conn.setDoInput(true);
            // setDoOutput(true) is required before getOutputStream; without it HttpURLConnection
            // throws ProtocolException.
            conn.setDoOutput(true);
            // One table byte serves as the length key and, shifted right by one without sign, as
            // the seed. A negative byte is first widened to a negative int, so >>> 1 then gives a
            // large positive seed.
            byte charsetKey = TABLE[86];
            // The header value is contentType followed by a decoded suffix; a null contentType
            // becomes the text "null" through string concatenation.
            conn.setRequestProperty(decode(stringKey | 0x490, TABLE[2], TABLE[401]),
                    contentType + decode(286, charsetKey, charsetKey >>> 1));

            if (endpointUrl != null && endpointUrl.equals(decode(159, TABLE[44], -TABLE[463]))) {
                byte endpointKey = TABLE[155];
                decode(323, endpointKey, endpointKey + 1);
                decode(TABLE[600], -TABLE[644], -TABLE[463]);
                conn.setRequestProperty(decode(135, TABLE[86], TABLE[1135]), decode(534, -TABLE[24], -TABLE[470]));
            }

            // getOutputStream opens the connection and the body is written before connect();
            // connect() on an already-open URLConnection is ignored. A null payLoad makes write
            // throw NullPointerException, which is wrapped.
            out = conn.getOutputStream();
            // The charset name is decoded. An unsupported name makes OutputStreamWriter throw
            // UnsupportedEncodingException, which the outer catch wraps.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,
                    decode(922, TABLE[756], TABLE[614])));
            writer.write(payLoad);
            writer.flush();
            conn.connect();

            // The writer is flushed but not closed; the underlying stream is closed in the
            // finally.
            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(stringKey | 0x282, TABLE[44], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(300, TABLE[258], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // The retry passes the same payLoad and contentType, so the body is sent again in full
            // with the new header.
            if (authChallenge != null && responseCode == 401) {
                shieldedHeader = buildAuthHeader(url, decode(837, 65, -TABLE[24]), authChallenge);
                return executePost(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, (retryCount + 1), timeout);

            } else {

                // For the two decoded endpoints, any status other than 200 (401 included) records
                // a failure time in SecurePreferences if none is stored; the body is still read
                // afterwards when the code is not 401.
                if (responseCode != 200) {

                    if (endpointUrl != null && (endpointUrl.equals(decode(736, TABLE[332], -TABLE[463])) ||
                            endpointUrl.equals(decode(840, TABLE[18], -TABLE[463])))) {

                        SecurePreferences securePreferences = SecurePreferences.getInstance(context);

                        // check last successful heartbeat
                        final String lastHeartBeatString =
                                securePreferences.get(decode(594, TABLE[360], TABLE[95]));
                        SdkState.databaseHandler.log(SdkState.packageName,
                                decode(217, stringKey, TABLE[469] - 1) + lastHeartBeatString, true);

                        // A stored value that is not a number makes parseLong throw
                        // NumberFormatException, and the whole request then ends as VGException
                        // even though the server replied.
                        final long lastHeartBeat =
                                (lastHeartBeatString == null ? -1 : Long.parseLong(lastHeartBeatString));

                        // -1 stands for no stored value, and a stored "-1" reads the same. An
                        // existing time is left alone, so the stored value stays the first failure
                        // since the key was last absent.
                        if (lastHeartBeat == -1) {

                            final long currentTimeMillis = System.currentTimeMillis();
                            SdkState.databaseHandler.log(SdkState.packageName,
                                    decode(437, TABLE[29], TABLE[9]) + currentTimeMillis
                                            + decode(stringKey | 0x4c4, -TABLE[609], TABLE[29]) + endpointUrl, true);

                            securePreferences.put(decode(594, TABLE[360], TABLE[95]),
                                    String.valueOf(currentTimeMillis));
                        }

                    }
                }

                // Runs for every non-401 code, 200 included, after the failure bookkeeping above.
                if (responseCode != 401) {
                    try {
                        dataIn = conn.getInputStream();

                        // The GZIPInputStream constructor reads the GZIP header at once, so a body
                        // that is not GZIP data throws ZipException here, which becomes
                        // VGException.
                        if (endpointUrl != null && endpointUrl.equals(decode(159, TABLE[44], -TABLE[463]))) {
                            dataIn = new GZIPInputStream(dataIn);
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        throw new VGException(exception);
                    }

                    if (dataIn != null) {
                        byte[] dataBytes = readStream(dataIn);
                        response.response = dataBytes;
                    }

                    response.headers = conn.getHeaderFields();
                    response.responseCode = responseCode;
                }
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            // Closing order is request stream, response stream, then connection; an IOException
            // from any close replaces a failure already leaving the try.
            try {
                if (out != null) {
                    out.close();
                }

                if (dataIn != null) {
                    dataIn.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException ex) {
                throw new VGException(ex);
            }
        }

        return response;
    }

    /**
     * Goes straight to executePutBytes without the OutOfMemoryError handling the other public
     * methods have, so such an error reaches the caller unchanged.
     */
    public static Response put_urlconnection(String envUrl, String endpointUrl, String contentType, byte[] payLoad,
                                             Context context, String shieldedHeader, int timeout) throws VGException {
        return executePutBytes(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 0, timeout);
    }

    public static Response put_urlconnection(String envUrl, String endpointUrl, String contentType,
                                             byte[] payLoad, Context context, String shieldedHeader) throws VGException {
        // Default-timeout overload of the byte-array put_urlconnection.
        return put_urlconnection(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, 15000);
    }

    private static Response executePut(String envUrl, String endpointUrl, String contentType,
                                       String payLoad, Context context, String shieldedHeader, int retryCount, int timeout) throws VGException {

        decode(1309, TABLE[65], -TABLE[24]);
        decode(1270, TABLE[137], TABLE[95]);
        decode(1309, TABLE[65], -TABLE[24]);
        decode(643, -TABLE[603], TABLE[40]);

        if (payLoad == null) {
            decode(981, 65, TABLE[721]);
        }

        // Same two-request retry ceiling and network precheck as the other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        InputStream dataIn;
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(1309, TABLE[65], -TABLE[24]));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Unlike executePost, the content type is sent exactly as given, with no suffix.
            conn.setRequestProperty(decode(stringKey | 0x490, TABLE[2], TABLE[401]), contentType);

            // OutputStreamWriter with no charset uses the platform default. getOutputStream opens
            // the connection, and a null payLoad makes write throw NullPointerException, which is
            // wrapped.
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
            out.write(payLoad);
            out.flush();
            // The request stream is closed right after writing, so the later connect() is ignored
            // as a call on an already-open connection.
            out.close();
            conn.connect();

            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(869, TABLE[258], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(372, TABLE[1186], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // A retry rewrites the same String payload in the next call.
            if (authChallenge != null && responseCode == 401) {
                shieldedHeader = buildAuthHeader(url, decode(1309, TABLE[65], -TABLE[24]), authChallenge);
                return executePut(envUrl, endpointUrl, contentType, payLoad, context, shieldedHeader, (retryCount + 1), timeout);

            } else if (responseCode != 401) {
                try {
                    // HttpURLConnection throws here for codes of 400 and above, so those replies
                    // become VGException.
                    dataIn = conn.getInputStream();
                } catch (IOException exception) {
                    decode(512, TABLE[1186], TABLE[155]);
                    decode(512, TABLE[1186], TABLE[155]);
                    throw new VGException(exception);
                }

                if (dataIn != null) {
                    byte[] dataBytes = readStream(dataIn);
                    response.response = dataBytes;
                }

                response.headers = conn.getHeaderFields();
                response.responseCode = responseCode;
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            // The response stream is not closed explicitly; disconnect is the only cleanup.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    private static Response executePutBytes(String envUrl, String endpointUrl, String contentType,
                                            byte[] byteArray, Context context, String shieldedHeader, int retryCount, int timeout) throws VGException {

        decode(1309, TABLE[65], -TABLE[24]);
        decode(1270, TABLE[137], TABLE[95]);
        decode(1309, TABLE[65], -TABLE[24]);
        decode(244, TABLE[461], TABLE[40]);

        // Same two-request retry ceiling and network precheck as the other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        InputStream dataIn;
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(1309, TABLE[65], -TABLE[24]));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The content type is sent as given, and the body is the raw bytes with no charset
            // conversion.
            conn.setRequestProperty(decode(stringKey | 0x490, TABLE[2], TABLE[401]), contentType);

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            // A null byteArray throws NullPointerException on .length, which the catch wraps; an
            // empty array sends a zero-length body.
            outputStream.write(byteArray, 0, byteArray.length);
            outputStream.flush();
            // Closing the DataOutputStream closes the connection's request stream before
            // connect(), which is then ignored.
            outputStream.close();
            conn.connect();

            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(869, TABLE[258], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(372, TABLE[1186], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // The retry resends the same byte array with the new header.
            if (authChallenge != null && responseCode == 401) {
                shieldedHeader = buildAuthHeader(url, decode(1309, TABLE[65], -TABLE[24]), authChallenge);
                return executePutBytes(envUrl, endpointUrl, contentType, byteArray, context, shieldedHeader, (retryCount + 1), timeout);

            } else {

                if (responseCode != 401) {
                    try {
                        // For codes of 400 and above this throws, so error replies end as
                        // VGException.
                        dataIn = conn.getInputStream();
                    } catch (IOException exception) {
                        decode(512, TABLE[1186], TABLE[155]);
                        decode(512, TABLE[1186], TABLE[155]);
                        throw new VGException(exception);
                    }

                    if (dataIn != null) {
                        byte[] dataBytes = readStream(dataIn);
                        response.response = dataBytes;
                    }

                    response.headers = conn.getHeaderFields();
                    response.responseCode = responseCode;
                }
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    private static Response executeTrace(final String envUrl, final String endpointUrl, final Context context,
                                         String shieldedHeader, final int retryCount, final int timeout) throws VGException {

        // Same two-request retry ceiling and network precheck as the other execute methods.
        if (retryCount >= 2) {
            throw new VGException(decode(TABLE[332], -TABLE[24], TABLE[258]));
        } else if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decode(716, -TABLE[24], TABLE[1186]));
        }

        Response response = new Response();
        HttpsURLConnection conn = null;
        InputStream dataIn;
        URL url;

        try {

            url = buildUrl(envUrl, endpointUrl);
            conn = (HttpsURLConnection) url.openConnection();

            SecureHttpUrlConnection.applyHostnameVerifier(conn);
            SecureHttpUrlConnection.applySslSocketFactory(context, conn, envUrl);
            SecureHttpUrlConnection.configureConnection(conn);

            if (shieldedHeader != null) {
                conn.setRequestProperty(decode(554, TABLE[461], TABLE[1135]), shieldedHeader);
            }

            decode(512, TABLE[1186], TABLE[155]);
            decode(340, TABLE[2] + 1, TABLE[614] - 1);
            Objects.toString(conn.getURL());
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(decode(1220, TABLE[756], TABLE[614] - 1));
            conn.setDoInput(true);
            conn.connect();

            int responseCode = conn.getResponseCode();
            decode(512, TABLE[1186], TABLE[155]);
            decode(1036, TABLE[219], TABLE[528]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(256, TABLE[44], TABLE[528]);

            conn.getResponseMessage();

            String authChallenge = conn.getHeaderField(decode(668, TABLE[614], TABLE[137]));
            decode(512, TABLE[1186], TABLE[155]);
            decode(1363, TABLE[258], TABLE[65] - 1);

            // Challenge plus 401 means retry; 401 alone returns the response untouched.
            if (authChallenge != null && responseCode == 401) {
                decode(512, TABLE[1186], TABLE[155]);
                decode(930, TABLE[614] - 1, TABLE[40]);

                shieldedHeader = buildAuthHeader(url, decode(1220, TABLE[756], TABLE[614] - 1), authChallenge);
                return executeTrace(envUrl, endpointUrl, context, shieldedHeader, (1 + retryCount), timeout);

            } else {

                if (responseCode != 401) {
                    // Headers and code are set before the body, but a failure of getInputStream
                    // discards this response along with them.
                    response.headers = conn.getHeaderFields();
                    response.responseCode = responseCode;

                    try {
                        dataIn = conn.getInputStream();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        throw new VGException(exception);
                    }

                    if (dataIn != null) {
                        // The body is buffered whole by readStream.
                        byte[] dataBytes = readStream(dataIn);
                        response.response = dataBytes;
                    }
                }
            }
        } catch (Exception ex) {
            throw new VGException(ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    /*
     *	TrustedHostVerifier - Check if the server used to communicate should be trusted.
     */
    private static void applyHostnameVerifier(HttpsURLConnection conn) {
        // A new verifier instance is created for each request, and nothing is set when conn is
        // null.
        TrustedHostVerifier trustedHostVerifier = new TrustedHostVerifier();
        if (conn != null) {
            conn.setHostnameVerifier(trustedHostVerifier);
        } else {
            decode(512, TABLE[1186], TABLE[155]);
            decode(772, -TABLE[132], TABLE[9]);
        }
    }

    private static void applySslSocketFactory(Context context, HttpsURLConnection conn, String urlEndpoint) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

        // The instance fetched here is stored in the shared static field and then read for the
        // certificate bytes and password.
        vosWrapper = VosWrapper.getInstance(context);
        // The URL is built from envUrl alone, so the trust manager is chosen for the base host,
        // not for the endpoint path. A null or malformed envUrl throws MalformedURLException,
        // which the caller wraps.
        URL url = new URL(urlEndpoint);
        int port;

        if (url.getPort() == -1) {
            port = url.getDefaultPort();
        } else {
            port = url.getPort();
        }

        SecureSSLSocketFactory secureSSLSocketFactory = null;
        // One trust manager is created per call for this host by CertificateErrorReporter, and it
        // is the only entry in the array.
        TrustManager[] trustManager = new TrustManager[]{CertificateErrorReporter.createTrustManagerFor(url.getHost())};
        KeyManagerFactory keyManagerFactory ;
        KeyManager[] keyManagers = null;

        // The keystore type is decoded; KeyStore.getInstance throws KeyStoreException if that type
        // is not available.
        KeyStore keyStore = KeyStore.getInstance(decode(1128, -TABLE[603], -TABLE[24]));
        byte[] certData = vosWrapper.getMtlsCertificate();
        String password = vosWrapper.getMtlsPassword();


        // A client certificate is used only when both the bytes and the password are present;
        // otherwise keyManagers stays null and the factory receives null.
        if (certData != null && password != null) {
            InputStream keyStoreInputStream = new ByteArrayInputStream(certData);
            keyStore.load(keyStoreInputStream, password.toCharArray());

            // Uses the platform's default KeyManagerFactory algorithm.
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        }

        // A new factory is built per request, so any change to the certificate or password applies
        // from the next call on.
        secureSSLSocketFactory = new SecureSSLSocketFactory(keyManagers, trustManager);

        if (conn != null) {
            conn.setSSLSocketFactory(secureSSLSocketFactory);
        } else {
            decode(512, TABLE[1186], TABLE[155]);
            decode(1080, -TABLE[132], TABLE[9]);
        }
    }

    private static void configureConnection(HttpsURLConnection conn) {
    }

    private static URL buildUrl(String envUrl, String endpointUrl) throws MalformedURLException {

        URL url = null;

        // A null envUrl gives a null URL; the execute methods then fail on openConnection.
        if (envUrl != null) {
            // A blank or whitespace-only endpoint is treated as absent. Otherwise the untrimmed
            // endpoint is appended with no separator, so base "a/" and endpoint "b" give "a/b",
            // while base "a" and endpoint "b" give "ab".
            if (endpointUrl != null && endpointUrl.trim().length() > 0) {
                url = new URL(envUrl + endpointUrl);
            } else {
                url = new URL(envUrl);
            }
        }

        return url;
    }

    private static String buildAuthHeader(URL url, String method, String authChallenge) throws VGException {

        String shieldedHeader;
        String urlPath;
        Map<String, String> authenticatedParams;

        decode(512, TABLE[1186], TABLE[155]);
        decode(962, TABLE[159], TABLE[1135]);

        // The branch is chosen by the challenge's prefix. The first branch builds a digest header,
        // the second a Base64 header, and any other prefix returns null, which leads to a retry
        // without the header.
        if (authChallenge.startsWith(decode(1233, -TABLE[603], TABLE[269]))) {

            // After the prefix is removed, the rest is split into parameters by a decoded
            // separator.
            String[] headerRequestParameters = authChallenge.replaceFirst(decode(1233, -TABLE[603], TABLE[269]), "")
                    .split(decode(286, TABLE[40], TABLE[15]));
            authenticatedParams = new HashMap<>();

            for (String param: headerRequestParameters) {

                // Trimming removes the spaces that usually follow the separator, so keys match
                // exactly in the lookups below.
                param = param.trim();

                // The limit of 2 splits only at the first separator, so a value may itself contain
                // the separator character.
                String[] paramKeyValue = param.split(decode(415, TABLE[40], -TABLE[1090]), 2);
                decode(512, TABLE[1186], TABLE[155]);

                String key = paramKeyValue[0];
                decode(762, TABLE[95], TABLE[15]);
                // A parameter with no separator has no second element, and reading it throws
                // ArrayIndexOutOfBoundsException, which the caller wraps as VGException.
                String value = paramKeyValue[1];

                // strip the surrounding quotes
                value = value.substring(1, value.length() - 1);
                // A duplicate key overwrites the earlier value, so the last occurrence wins. A
                // value shorter than two characters fails in the substring call above.
                authenticatedParams.put(key, value);
            }

            // getFile returns the path plus any query string, and that whole text is hashed and
            // sent.
            urlPath = url.getFile();

            // The algorithm name is decoded at offset 41 | 0x2d2 = 763; getDigest turns an unknown
            // algorithm into UnsupportedDigestAlgorithmException.
            MessageDigest md = SecureHttpUrlConnection.getDigest(decode(stringKey | 0x2d2, TABLE[65], TABLE[258]));
            // The first hash covers appStart, one challenge parameter and the encoded ivBytes,
            // joined by the decoded separator at offset 403. getBytes uses the platform default
            // charset.
            String digestA = SdkState.appStart + decode(403, TABLE[40], TABLE[19])
                    + authenticatedParams.get(decode(1359, TABLE[756], TABLE[57])) + decode(403, TABLE[40], TABLE[19])
                    + new String(Utility.encode(SdkState.ivBytes));

            byte[] digestABytes = md.digest(digestA.getBytes());
            String digestABase = new String(Utility.encode(digestABytes));

            // digest of the request method and path
            String digestAStep2 = method + decode(403, TABLE[40], TABLE[19]) + urlPath;
            // digest() already resets the MessageDigest, so the second hash starts from a clean
            // state either way.
            md.reset();
            byte[] digestABytesStep2 = md.digest(digestAStep2.getBytes());
            String digestABaseStep2 = new String(Utility.encode(digestABytesStep2));

            // A separate digest instance hashes the current time in milliseconds, so every call, a
            // retry included, produces a different client value.
            md = SecureHttpUrlConnection.getDigest(decode(stringKey | 0x2d2, TABLE[65], TABLE[258]));
            long ts = System.currentTimeMillis();
            String time = Long.toString(ts);
            byte[] timeBytes = StringBytes.toBytes(time);
            byte[] digestCNONCE = md.digest(timeBytes);
            String digestCNONCEHex = new String(Utility.encode(digestCNONCE));

            // The final input joins the first hash, two challenge parameters, the client value and
            // the method-and-path hash, in that order; the server can only match it if it joins
            // the same parts in the same order.
            String digestFinal = digestABase + decode(403, TABLE[40], TABLE[19])
                    + authenticatedParams.get(decode(926, TABLE[756], TABLE[721])) + decode(201, -TABLE[609], TABLE[19])
                    + digestCNONCEHex + decode(403, TABLE[40], TABLE[19])
                    + authenticatedParams.get(decode(157, TABLE[65], TABLE[469])) + decode(403, TABLE[40], TABLE[19])
                    + digestABaseStep2;

            // The final hash reuses md, which was reset by its previous digest call.
            byte[] digestBytesFinal = md.digest(digestFinal.getBytes());
            String digestAFinal = new String(Utility.encode(digestBytesFinal));

            decode(512, TABLE[1186], TABLE[155]);
            decode(892, TABLE[756], TABLE[458]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(1181, TABLE[756], TABLE[458]);
            decode(512, TABLE[1186], TABLE[155]);
            decode(648, -TABLE[609], TABLE[57]);

            // One table byte gives both the offset and, ORed with 0x34, the length key of the
            // header's opening fragment.
            byte headerKey = TABLE[29];
            // The header text is built from decoded fragments around appStart, two challenge
            // parameters, the path, the final hash, another parameter and the client value. The
            // path must be the same urlPath that was hashed.
            shieldedHeader = decode(headerKey, headerKey | 0x34, TABLE[269])
                    + SdkState.appStart + decode(707, -TABLE[609], TABLE[35])
                    + authenticatedParams.get(decode(1359, TABLE[756], TABLE[57])) + decode(1224, -TABLE[609], TABLE[35])
                    + authenticatedParams.get(decode(926, TABLE[756], TABLE[721])) + decode(210, -TABLE[72], TABLE[35])
                    + urlPath + decode(1152, TABLE[461], TABLE[35])
                    + digestAFinal + decode(stringKey | 0x1d0, -TABLE[72], TABLE[35])
                    + authenticatedParams.get(decode(157, TABLE[65], TABLE[469])) + decode(1238, TABLE[258], TABLE[35])
                    + digestCNONCEHex + decode(217, TABLE[40], TABLE[35]);

            decode(512, TABLE[1186], TABLE[155]);
            decode(108, stringKey, TABLE[57]);

        } else if (authChallenge.startsWith(decode(1118, TABLE[756], -TABLE[720]))) {

            // The second branch encodes appStart and the encoded ivBytes joined by the same
            // separator used in the digest branch.
            String appPass = SdkState.appStart + decode(403, TABLE[40], TABLE[19])
                    + new String(Utility.encode(SdkState.ivBytes));

            String appStringBase64;
            // NO_WRAP keeps the Base64 output on one line, so it can sit inside a single header
            // value.
            int base64Mode = Base64.NO_WRAP;
            appStringBase64 = Base64.encodeToString(appPass.getBytes(), base64Mode);
            // A decoded prefix is placed before the Base64 text to form the header value.
            appStringBase64 = decode(1390, -TABLE[603], -TABLE[720]) + appStringBase64;

            shieldedHeader = appStringBase64;

        } else {
            // Returning null makes the retry send no header at all, so the second request is still
            // counted against the retry ceiling.
            return null;
        }

        return shieldedHeader;
    }

    private static byte[] readStream(InputStream stream) throws IOException {
        final byte[] data = new byte[8192];    // 8K
        int nRead;
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();

        // Reads until read returns -1. An empty stream yields an empty array, and the whole body
        // is held in memory, which is where an OutOfMemoryError can arise for large replies.
        while ((nRead = stream.read(data)) != -1) {
            bufferStream.write(data, 0, nRead);
        }
        // The stream is not closed here; callers close it or disconnect the connection.
        return bufferStream.toByteArray();
    }

    /*
    *	MessageDigest
    */
    private static MessageDigest getDigest(final String algorithm) {
        final MessageDigest md;
        try {
            // Each call returns a new MessageDigest, so instances are never shared between hashes
            // or threads.
            md = MessageDigest.getInstance(algorithm);
        } catch (final Exception e) {
            // Any failure, including an unknown or null algorithm name, is rethrown with the
            // algorithm name appended to a decoded message.
            throw new UnsupportedDigestAlgorithmException(decode(984, TABLE[93], TABLE[614]) + algorithm);
        }
        return md;
    }
}
