package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import app.crypto.RequestEncryptor;
import app.sdk.core.AppPreferences;
import app.sdk.core.DefaultAppLogger;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.HandShakeResponse;
import com.lorsatix.webapilibrary.model.OAuthToken;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The app's API client against the stand-in server: handshake, token, an encrypted call, a refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiClientTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("endpoint.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("endpoint.baseUrl");
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is always signed; Robolectric's package is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoggerRegistry.setLogger(new DefaultAppLogger());
        AppPreferences.init(app);
        DeviceInfo.init(app, "Merchant", "1");
        ApiClient.init(app);
        NativeInteractor.getInstance().setAccessToken("");
    }

    /** Runs the main looper until the listener has answered. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer from the server", result.get());
        return result.get();
    }

    private ApiService api() {
        return ApiClient.getInstance().getApiService();
    }

    @Test
    public void handshakeTokenThenEncryptedCall() throws Exception {
        CommonRequest handshake = new CommonRequest();
        handshake.clientInfoHandshake = DeviceInfo.getInstance().buildClientInfo();
        AtomicReference<HandShakeResponse> shake = new AtomicReference<>();
        api().doHandshake(handshake, r -> shake.set((HandShakeResponse) r), e -> { throw new AssertionError(e); });
        assertEquals(0, await(shake).errorCode);
        AppPreferences.getInstance().setClientSecret(shake.get().clientSecKey);

        AtomicReference<Object> token = new AtomicReference<>();
        ApiClient.getInstance().handleFailure(-2, new ApiClient.AuthCallback() {
            @Override
            public void onError(int errorcode) {
                token.set(errorcode);
            }

            @Override
            public void onSuccess() {
                token.set("ok");
            }
        });
        assertEquals("ok", await(token));
        assertFalse(NativeInteractor.getInstance().getAccessToken().isEmpty());

        CommonRequest affirmation = new CommonRequest();
        affirmation.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        AtomicReference<CommonResponse> reply = new AtomicReference<>();
        api().doAffirmation(affirmation, r -> reply.set((CommonResponse) r), e -> { throw new AssertionError(e); });
        assertEquals(0, await(reply).status);
        assertTrue(reply.get().dbsPublicKey.length() > 100);
    }

    @Test
    public void callWithoutTokenReachesErrorListener() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        api().getHome(new CommonRequest(), r -> { throw new AssertionError("answered without a token"); }, error::set);
        VolleyError refused = await(error);
        assertEquals(401, refused.networkResponse.statusCode);
        // No token held: the app asks for a new one with its password grant.
        assertEquals(-2, VolleyErrorParser.mapVolleyErrorCode(refused));
    }

    @Test
    public void sessionPayloadTravelsOnlyUnderTheSessionKey() {
        NativeInteractor.getInstance().setGCMKey(RequestEncryptor.generateKey());
        NativeInteractor.getInstance().setSessionIV("sessionIv012");
        EncryptedRequest<CommonResponse> request = new EncryptedRequest<>(Request.Method.POST,
                server.baseUrl() + "api/getHome", CommonResponse.class, "{\"pin\":\"123456\"}", r -> { }, e -> { });
        JsonObject envelope = JsonParser.parseString(new String(request.getBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertFalse(envelope.get("encryptedRequest").getAsString().isEmpty());
        assertFalse(envelope.has("miscParameters"));
    }

    @Test
    public void preferencesOutliveARestart() {
        AppPreferences.getInstance().setClientSecret("s3cret");
        AppPreferences.getInstance().setCountry("HK");
        AppPreferences.init(RuntimeEnvironment.getApplication());
        assertEquals("s3cret", AppPreferences.getInstance().getClientSecret());
        assertEquals("HK", AppPreferences.getInstance().getCountry());
    }
}
