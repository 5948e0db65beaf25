/*
 * Owns the app's single Volley request queue and hands out the ApiService that sends every call
 * over it. The queue uses a TLS 1.2 socket factory that checks server certificates against
 * certificates bundled as raw resources. init must run before getInstance, which otherwise throws.
 * handleFailure turns a negative failure code into a token recovery step: password login, token
 * refresh or clearing tokens. It stores any new tokens in NativeInteractor and reports the outcome
 * through AuthCallback, and a nested failure can chain one step into another.
 */
package app.api;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lorsatix.webapilibrary.model.OAuthToken;
import com.lorsatix.webapilibrary.security.NativeInteractor;

import app.sdk.core.AppPreferences;
import app.sdk.core.EndpointResolver;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ApiClient {

    /**
     * Created once per client in the constructor and passed to apiService, so every endpoint
     * shares the same custom trust setup.
     */
    private RequestQueue requestQueue;
    private ApiService apiService;
    private AppPreferences appSettings;
    /**
     * Holds the client built by the last successful init call; it is null until then.
     */
    private static ApiClient instance;

    /**
     * Throws IllegalStateException when init has not run or its constructor threw, because
     * instance is assigned only after construction completes.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Init first !");
        }
        return instance;
    }

    /**
     * Any checked exception from building the trust store is logged and rethrown unchecked, so
     * init fails and instance keeps its previous value.
     */
    private ApiClient(Context context) {
        try {
            requestQueue = createRequestQueue(context);
        } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            LoggerRegistry.getLogger().logException(e);
            throw new IllegalStateException("Unable to create request queue", e);
        }
        apiService = new ApiService(requestQueue);
        appSettings = AppPreferences.getInstance();
    }

    private RequestQueue createRequestQueue(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String certificateType = "X.509";
        CertificateFactory certificateFactory = CertificateFactory
                .getInstance(certificateType);
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream and password creates an empty store, so the certificates
        // added below are its only entries.
        keyStore.load(null, null);
        // Each id is a raw resource holding one X.509 certificate. The id, turned into a string,
        // is also the store alias, so a duplicate id overwrites one entry instead of adding a
        // second.
        for (Integer cert : (List<Integer>) EndpointResolver.getAllowedCodes()) {
            InputStream caInput = new BufferedInputStream(context
                    .getResources().openRawResource(cert));
            Certificate certificate = certificateFactory.generateCertificate(caInput);

            caInput.close();
            LoggerRegistry.getLogger().d("CERT", String.valueOf(cert));
            keyStore.setCertificateEntry(String.valueOf(cert), certificate);
        }

        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
        // Server chains are checked against the store built above instead of the platform's
        // default certificate store.
        tmf.init(keyStore);
        // Create an SSLContext that uses the TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

        // Null key managers mean no client certificate is offered; a null SecureRandom lets the
        // provider use its default.
        sslContext.init(null, tmf.getTrustManagers(), null);
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        // HurlStack applies the socket factory to each HTTPS connection it opens; the null first
        // argument means URLs are used without rewriting.
        return Volley.newRequestQueue(context, new HurlStack(null, sslSocketFactory) {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast requires every URL sent through this queue to be HTTPS; a plain HTTP
                // connection would throw ClassCastException here.
                HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                return connection;
            }
        });
    }

    /**
     * Each call builds a new client with a new queue and replaces the previous instance. The
     * context is needed to read the certificate resources and to create the queue.
     */
    public static void init(Context context) {
        instance = new ApiClient(context);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Every branch of handleFailure ends in one call to one of these methods, either directly or
     * through a nested handleFailure. The call arrives on Volley's delivery thread.
     */
    public interface AuthCallback {
        void onError(int errorcode);

        void onSuccess();
    }

    /**
     * Dispatches on failureCode: -2 runs a password login, -1 refreshes the access token, and -3
     * clears both tokens. Any other value reports -5 at once, e.g. handleFailure(0, cb) calls
     * cb.onError(-5).
     */
    public void handleFailure(int failureCode, final AuthCallback callback) {
        if (failureCode == -2) {
            apiService.loginWithPassword(new Response.Listener<OAuthToken>() {
                @Override
                public void onResponse(OAuthToken response) {
                    // Both tokens are replaced before onSuccess, so a retried request picks up the
                    // new access token in EncryptedRequest.getHeaders.
                    NativeInteractor.getInstance().setRefreshToken(response.refreshToken.value);
                    NativeInteractor.getInstance().setAccessToken(response.value);
                    callback.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoggerRegistry.getLogger().logException(error);
                    // Order matters here. Connection loss, timeout and HTTP 503 map to -7 before
                    // the certificate text or mapVolleyErrorCode are consulted, so a 503 never
                    // reaches the parser; anything unmatched becomes -3.
                    if (error instanceof NoConnectionError || error instanceof TimeoutError
                            || (error.networkResponse != null && error.networkResponse.statusCode == 503)) {
                        callback.onError(-7);
                    } else if (error.getLocalizedMessage() != null && error.getLocalizedMessage().contains("CertPathValidatorException")) {
                        callback.onError(-5);
                    } else if (VolleyErrorParser.mapVolleyErrorCode(error) == -6) {
                        callback.onError(-6);
                    } else {
                        callback.onError(-3);
                    }
                }
            });
        } else if (failureCode == -1) {
            getApiService().refreshAccessToken(new Response.Listener<OAuthToken>() {
                @Override
                public void onResponse(OAuthToken response) {
                    LoggerRegistry.getLogger().d("ContentValues", "Access token refreshed");
                    LoggerRegistry.getLogger().d("ContentValues", "AccessToken : <redacted>");
                    // Only the access token changes; the stored refresh token stays in place for
                    // the next refresh.
                    NativeInteractor.getInstance().setAccessToken(response.value);
                    callback.onSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoggerRegistry.getLogger().logException(error);

                    // A message naming CertificateException reports -5 before any status code is
                    // looked at.
                    if (error.getLocalizedMessage() != null && error.getLocalizedMessage().contains("CertificateException")) {
                        callback.onError(-5);
                    } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        // On 401, the code from mapVolleyErrorCode picks the next step through
                        // handleFailure again, e.g. -2 runs a password login and -3 clears the
                        // tokens. Either outcome is forwarded to the original callback.
                        ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(int errorcode) {
                                callback.onError(errorcode);
                            }
                        });
                    } else if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                        // A 400 from the refresh falls back to a full password login that reports
                        // to the same callback.
                        ApiClient.this.handleFailure(-2, callback);
                    } else {
                        // Other failures report -4, including errors that carry no network
                        // response, such as a timeout.
                        callback.onError(-4);
                    }
                }
            });
        } else if (failureCode == -3) {
            // Empty strings, not null, mark both tokens as absent.
            NativeInteractor.getInstance().setAccessToken("");
            NativeInteractor.getInstance().setRefreshToken("");
            callback.onError(-3);
        } else {
            callback.onError(-5);
        }
    }

}
