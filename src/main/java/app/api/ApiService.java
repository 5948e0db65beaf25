/*
 * Builds each backend call as a POST Volley request and adds it to the queue that ApiClient passes
 * in. Most endpoints serialize a CommonRequest with Gson and wrap it in an EncryptedRequest. That
 * request encrypts the JSON, adds the bearer token, then decrypts and parses the reply into
 * CommonResponse, or into HandShakeResponse for the handshake. The two OAuth calls instead send
 * form-encoded StringRequests with Basic credentials to the token endpoint and pass the parsed
 * OAuthToken to their listener, which ApiClient.handleFailure uses to store new tokens. Listeners
 * run when Volley delivers the result, not when the method returns.
 */
package app.api;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.HandShakeResponse;
import com.lorsatix.webapilibrary.model.OAuthToken;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.gson.Gson;

import app.sdk.core.AppPreferences;
import app.sdk.core.DeviceInfo;
import app.sdk.core.EndpointResolver;
import app.sdk.core.LoggerRegistry;

import java.util.HashMap;
import java.util.Map;

public class ApiService {
    /**
     * Log tag, the simple class name, used by the two token requests.
     */
    private String tag = getClass().getSimpleName();
    /**
     * One Gson instance serializes every CommonRequest before encryption; the token replies are
     * parsed with new Gson instances instead.
     */
    private Gson gson;
    /**
     * Set once by the constructor. ApiClient passes the queue it built with its own trust store,
     * so every request here goes over that TLS setup.
     */
    public RequestQueue requestQueue;

    /**
     * Read on every call, so a change in EndpointResolver applies to requests built afterwards;
     * e.g. setPIN goes to the base followed by api/setPIN. The handshake and the token calls skip
     * this and use the bare base.
     */
    private String getBaseUrl() {
        return EndpointResolver.getBaseUrl() + "api/";
    }

    public ApiService(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        gson = new Gson();
    }

    /**
     * The body is encrypted inside the EncryptedRequest constructor, before queueing, with the GCM
     * key and IV that NativeInteractor holds right now. The return value is the request Volley
     * queued, so a caller can cancel it.
     */
    public com.android.volley.Request setPin(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "setPIN", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * Same pattern as setPin. The listener receives a CommonResponse; the error listener receives
     * a VolleyError, including a ParseError when decryption or JSON parsing of the reply fails.
     */
    public com.android.volley.Request setReportPassword(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "setReportPassword", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request shareReport(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "shareReport", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * The startSession URL makes EncryptedRequest mix keys: the IV comes from fetchSymmetricIv,
     * but the GCM key still comes from getSessionGCMKey.
     */
    public com.android.volley.Request startSession(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "startSession", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request updateFcmToken(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "updateFCMToken", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request updateInboxReadStatus(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "updateInboxReadStatus", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * The Java name differs from the server route, which is sellerMode.
     */
    public com.android.volley.Request setSellerMode(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "sellerMode", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request validateOtp(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "validateOTP", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * No route-specific key choice applies here, so the session GCM key and session IV both
     * encrypt the body and decrypt the reply.
     */
    public com.android.volley.Request acceptTnC(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "acceptTnC", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request addNewQr(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "addNewQR", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request deleteQr(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "deleteQR", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * doAffirmation is one of the routes for which EncryptedRequest uses fetchSymmetricGcm and
     * fetchSymmetricIv instead of the session values, both when sending and when decrypting the
     * reply.
     */
    public com.android.volley.Request doAffirmation(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "doAffirmation", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request logout(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "logout", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request editQr(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "editQR", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * Like the other api/ routes, it is encrypted with the session key pair, because its URL
     * matches none of the symmetric-key route endings.
     */
    public com.android.volley.Request emailLogin(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "emailLogin", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * The Authorization header is read when Volley sends the request, so a token stored by
     * handleFailure before a retry is picked up.
     */
    public com.android.volley.Request enquireQrTxns(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "enquireQrTxns", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * Caching is switched off so each call goes to the network rather than being answered from a
     * stored entry. The same holds for txnHistory, getEinsight, doHandshake and loginWithPassword.
     */
    public com.android.volley.Request txnDetails(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        Request request = new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "txnDetails", CommonResponse.class, gson.toJson(req), listener, error);
        request.setShouldCache(false);
        return requestQueue.add(request);
    }

    /**
     * Asks the token endpoint for a new access token using the stored refresh token. Nothing is
     * returned; the outcome arrives through listener as an OAuthToken, or through errorListener.
     * Credentials and the refresh token are read when Volley builds the request, not when this
     * method runs.
     */
    public void refreshAccessToken(final Response.Listener listener, final Response.ErrorListener errorListener) {
        // The trailing question mark is part of the URL, and EncryptedRequest's key choice also
        // matches on a URL ending in oauth/token?.
        String refreshTokenURI = EndpointResolver.getBaseUrl() + "oauth/token?";
        StringRequest apiRequest = new StringRequest(com.android.volley.Request.Method.POST, refreshTokenURI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoggerRegistry.getLogger().d(tag, "Response received");
                // The token reply is plain JSON, not the encrypted envelope, so it is parsed
                // directly into OAuthToken.
                listener.onResponse(new Gson().fromJson(response, OAuthToken.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoggerRegistry.getLogger().logException(error);
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Matches the encoding StringRequest uses for getParams, whose pairs become a
                // URL-encoded body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Basic credentials are androidId:clientSecret, Base64-encoded without line
                // breaks; every 3 bytes give 4 characters, so a 20-byte credential string becomes
                // 28 characters.
                String creds = String.format("%s:%s", DeviceInfo.getInstance().getAndroidId(), AppPreferences.getInstance().getClientSecret());
                String auth = "Basic " + android.util.Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                // Only the header names are logged, so the credential value does not appear in the
                // log.
                LoggerRegistry.getLogger().d(tag, "getHeaders : " + params.keySet());
                return params;
            }

            // Volley calls this while building the body, so the refresh token used is the one
            // stored at send time. The same client id and secret also travel in the Basic header.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "refresh_token");
                params.put("client_id", DeviceInfo.getInstance().getAndroidId());
                params.put("refresh_token", NativeInteractor.getInstance().getRefreshToken());
                params.put("client_secret", AppPreferences.getInstance().getClientSecret());
                LoggerRegistry.getLogger().d(tag, "getParams : " + params.keySet());
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                // Logs the failing URL, then the normal error path hands the error to the wrapping
                // error listener above.
                LoggerRegistry.getLogger().logVolleyError(error, getUrl());
                super.deliverError(error);
            }
        };
        LoggerRegistry.getLogger().d(tag, "refreshTokenURI : " + refreshTokenURI);
        requestQueue.add(apiRequest);
    }

    /**
     * Each EncryptedRequest envelope carries a newly generated reqRefNo from DeviceInfo, created
     * when the request object is built.
     */
    public com.android.volley.Request getAllInboxMessages(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "getAllInboxMessages", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request txnHistory(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        Request request = new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "txnHistory", CommonResponse.class, gson.toJson(req), listener, error);
        request.setShouldCache(false);
        return requestQueue.add(request);
    }

    /**
     * Like every EncryptedRequest, it allows 300 seconds per attempt and makes no retry.
     */
    public com.android.volley.Request getQrImage(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "getQrImage", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request getQr(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "getQR", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request getQrList(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "getQrList", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * Gets a fresh token pair with the password grant. ApiClient calls this for failure code -2,
     * and when a refresh is rejected with 400. Caching is disabled so each call reaches the token
     * endpoint.
     */
    public void loginWithPassword(final Response.Listener listener, final Response.ErrorListener errorListener) {
        String refreshTokenURI = EndpointResolver.getBaseUrl() + "oauth/token?";
        Request apiRequest = new StringRequest(Request.Method.POST, refreshTokenURI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoggerRegistry.getLogger().d(tag, "Response received");
                listener.onResponse(new Gson().fromJson(response, OAuthToken.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoggerRegistry.getLogger().logException(error);
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", DeviceInfo.getInstance().getAndroidId(), AppPreferences.getInstance().getClientSecret());
                String auth = "Basic " + android.util.Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                LoggerRegistry.getLogger().d(tag, "getHeaders : " + params.keySet());
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                // The username is a fixed value; the password comes from NativeInteractor when
                // Volley builds the body.
                params.put("username", "201");
                params.put("password", NativeInteractor.getInstance().fetchOAuthPasswordQa());
                params.put("client_id", DeviceInfo.getInstance().getAndroidId());
                params.put("client_secret", AppPreferences.getInstance().getClientSecret());
                LoggerRegistry.getLogger().d(tag, "getParams : " + params.keySet());
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                LoggerRegistry.getLogger().logVolleyError(error, getUrl());
                super.deliverError(error);
            }
        };
        LoggerRegistry.getLogger().d(tag, "refreshTokenURI : " + refreshTokenURI);
        apiRequest.setShouldCache(false);
        requestQueue.add(apiRequest);
    }


    /**
     * Uses the base URL without the api/ segment. Because the URL ends in doHandshake, the
     * symmetric GCM key and IV are used, and the reply is parsed into HandShakeResponse rather
     * than CommonResponse.
     */
    public com.android.volley.Request doHandshake(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        Request r = new EncryptedRequest<HandShakeResponse>(com.android.volley.Request.Method.POST, EndpointResolver.getBaseUrl() + "doHandshake", HandShakeResponse.class, gson.toJson(req), listener, error);
        r.setShouldCache(false);
        return requestQueue.add(r);
    }

    public com.android.volley.Request sendToAccInit(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "sendToAccInit", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * The server route is einsight; caching is off, as for the transaction calls.
     */
    public com.android.volley.Request getEinsight(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        Request r = new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "einsight", CommonResponse.class, gson.toJson(req), listener, error);
        r.setShouldCache(false);
        return requestQueue.add(r);
    }

    public com.android.volley.Request loginNew(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "loginNew", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * The server route is home.
     */
    public com.android.volley.Request getHome(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "home", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request refundNew(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "refundNew", CommonResponse.class, gson.toJson(req), listener, error));
    }

    /**
     * If encryption throws, EncryptedRequest still queues the request, with an empty body, instead
     * of failing here.
     */
    public com.android.volley.Request sendOtp(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "sendOTP", CommonResponse.class, gson.toJson(req), listener, error));
    }

    public com.android.volley.Request sendToAcc(com.lorsatix.webapilibrary.model.CommonRequest req, Response.Listener listener, Response.ErrorListener error) {
        return requestQueue.add(new EncryptedRequest<>(com.android.volley.Request.Method.POST, getBaseUrl() + "sendToAcc", CommonResponse.class, gson.toJson(req), listener, error));
    }
}
