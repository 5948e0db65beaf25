/*
 * Wraps one JSON request in an encrypted envelope and turns the reply back into a typed object for
 * Volley. The constructor encrypts the body at once with a GCM key and IV from NativeInteractor,
 * chosen by the URL's ending. getBody later sends those bytes, with a bearer token header.
 * parseNetworkResponse decrypts replies whose response field is a string, parses the JSON into
 * responseClass and attaches a short-lived cache entry; deliverResponse then passes the object to
 * the listener. The key choice is made again while parsing, so the reply is decrypted with the
 * values NativeInteractor holds at that time.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorsatix.webapilibrary.model.APIRequest;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import app.crypto.RequestEncryptor;
import app.sdk.core.AppPreferences;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EncryptedRequest<T> extends Request {
    private final String responseTag = getClass().getSimpleName();
    private final String requestTag = getClass().getSimpleName();
    private final Gson gson = new Gson();
    private final Response.Listener listener;
    private String encryptedBody;
    /**
     * 300000 ms (five minutes) per attempt, zero retries and a backoff multiplier of 1; the
     * constructor installs it.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(300000, 0, 1f);
    private static String contentType = String.format("application/json; charset=%s", "utf-8");
    private final Class<T> responseClass;
    private RequestEncryptor requestEncryptor;

    /**
     * URLs ending in doHandshake, oauth/token?, doAffirmation or startSession use
     * fetchSymmetricIv; any other URL uses the session IV. The value is read fresh on every call.
     */
    private String getSessionIv() {
        if (getUrl().endsWith("doHandshake") || getUrl().endsWith("oauth/token?") || getUrl().endsWith("doAffirmation") || getUrl().endsWith("startSession")) {
            return NativeInteractor.getInstance().fetchSymmetricIv();
        } else {
            return NativeInteractor.getInstance().getSessionIV();
        }
    }

    /**
     * Unlike getSessionIv, this list leaves out startSession, so that route pairs the symmetric IV
     * with the session GCM key.
     */
    private String getSessionGcmKey() {
        if (getUrl().endsWith("doHandshake") || getUrl().endsWith("oauth/token?") || getUrl().endsWith("doAffirmation")) {
            return NativeInteractor.getInstance().fetchSymmetricGcm();
        } else {
            return NativeInteractor.getInstance().getSessionGCMKey();
        }
    }

    /**
     * Builds the envelope JSON: the ciphertext plus channel and language fields, a new reference
     * number, ids and the version from storage, the encrypted key, and a checksum. Any exception
     * is logged and yields an empty string, which getBody then sends.
     */
    private String encryptPayload(String payload, boolean isJson) {

        String finalData = "";
        APIRequest apiRequest = new APIRequest();
        try {
            if (isJson) {
                apiRequest.encryptedRequest = requestEncryptor.encrypt(payload, getSessionGcmKey(), getSessionIv());
            } else {
                apiRequest.storeInfo = new Gson().fromJson(payload, CommonRequest.class);
            }
            apiRequest.channelId = "201";
            apiRequest.lang = "EN";
            apiRequest.reqRefNo = DeviceInfo.getInstance().generateRandomId();
            apiRequest.loginLogId = NativeInteractor.getInstance().getLoginLogId();
            apiRequest.regReqId = AppPreferences.getInstance().getRegReqId();
            apiRequest.appVersionName = AppPreferences.getInstance().getAppVersion();
            apiRequest.key = NativeInteractor.getInstance().getEncryptedGCMKey();
            // The checksum covers only the encrypted payload, so it must be computed after that
            // field is set.
            apiRequest.checkSum = RequestEncryptor.checksum(apiRequest.encryptedRequest);
            finalData = new Gson().toJson(apiRequest);
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        }
        return finalData;
    }

    /**
     * Encryption happens here, once, so the body, its reference number and the keys used are fixed
     * at construction and reused if Volley resends.
     */
    public EncryptedRequest(int method, String url, Class<T> responseClass,
                            String request, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(retryPolicy);
        this.responseClass = responseClass;
        this.listener = listener;
        requestEncryptor = new RequestEncryptor();
        LoggerRegistry.getLogger().d(responseTag, "URL---->>>> " + getUrl());
        LoggerRegistry.getLogger().d(requestTag, "Request Before Encryption Len : " + (request == null ? 0 : request.length()));
        encryptedBody = encryptPayload(request, true);
        LoggerRegistry.getLogger().d(requestTag, "Request After Encryption : " + encryptedBody);
        LoggerRegistry.getLogger().d(requestTag, "Request Len : " + encryptedBody.length());
    }

    /**
     * Volley treats an entry as expired once ttl passes and as needing refresh once softTtl
     * passes. For example, with now = 1,000,000 ms, ttl is 1,001,000 and softTtl 1,180,000, so the
     * entry expires after one second. A missing Date header leaves serverDate at 0.
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;

        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headerValue;

        entry.softTtl = now + 180000;
        entry.ttl = now + 1000;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    @Override
    public byte[] getBody() {
        try {
            // Called only for its possible AuthFailureError; the base Request returns no params,
            // and the body sent is always the encrypted envelope.
            getParams();
            LoggerRegistry.getLogger().d(requestTag, "getBody : " + encryptedBody);
            return encryptedBody == null ? "".getBytes() : encryptedBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    encryptedBody, "utf-8");
            LoggerRegistry.getLogger().logException(e);
            // A null body makes Volley send the request without one.
            return null;
        } catch (AuthFailureError e) {
            LoggerRegistry.getLogger().logException(e);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        LoggerRegistry.getLogger().d(requestTag, "PROTOCOL_CONTENT_TYPE : " + contentType);
        return contentType;
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read when Volley sends the request, so a token stored after construction is still used.
        headers.put("Authorization", "Bearer " + NativeInteractor.getInstance().getAccessToken());
        LoggerRegistry.getLogger().d(requestTag, "Header : " + headers.keySet());
        return headers;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError apiError) {
        return super.parseNetworkError(apiError);
    }

    /**
     * A JSON object whose response member is a primitive counts as encrypted; e.g.
     * {"response":"abc"} does, while {"response":{}} or an array does not. Text that fails to
     * parse returns false.
     */
    private static boolean isEncryptedEnvelope(String data) {
        try {
            JsonElement element = JsonParser.parseString(data);
            return element.isJsonObject() && element.getAsJsonObject().has("response")
                    && element.getAsJsonObject().get("response").isJsonPrimitive();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser falls back to ISO-8859-1 when Content-Type names no charset.
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (!isEncryptedEnvelope(data)) {
                LoggerRegistry.getLogger().d(responseTag, "Non Enc Res---->>>> " + data);
                // Plain replies are parsed directly; invalid JSON surfaces as the
                // JsonSyntaxException caught below.
                return Response.success(gson.fromJson(data, responseClass), buildCacheEntry(response));
            }
            LoggerRegistry.getLogger().d(responseTag, "Encrypted Res---->>>> " + data);
            try {
                JsonObject data_jsonObject = JsonParser.parseString(data).getAsJsonObject();
                LoggerRegistry.getLogger().d(requestTag, "Json Res : " + data_jsonObject.get("response").getAsString());
                // The key and IV are chosen again by URL, now at parse time.
                String request = requestEncryptor.decrypt(data_jsonObject.get("response").getAsString(), getSessionGcmKey(), getSessionIv());
                data = request;
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
                // Any decryption failure becomes a ParseError for the error listener.
                return Response.error(new ParseError(e));
            }
            LoggerRegistry.getLogger().d(responseTag, "Dec Res Len---->>>> " + (data == null ? 0 : data.length()));
            return Response.success(gson.fromJson(data, responseClass), buildCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        LoggerRegistry.getLogger().logVolleyError(volleyError, getUrl());
        super.deliverError(volleyError);
    }

    @Override
    protected void deliverResponse(Object response) {
        try {
            // Exceptions thrown by the listener are logged and not rethrown, so neither Volley nor
            // the error listener sees them.
            listener.onResponse((T) response);
        } catch (Exception e) {
            LoggerRegistry.getLogger().d(responseTag, "Errror in GSON Req");
            LoggerRegistry.getLogger().logException(e);
        }
    }
}
