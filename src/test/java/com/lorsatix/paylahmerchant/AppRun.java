package com.lorsatix.paylahmerchant;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.ui.AppPreferences;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.login.LoginActivity;

import stubserver.State;
import stubserver.StubServer;

/**
 * What the app's tests share: the stand-in server and running the main looper while the app
 * waits on it.
 */
public final class AppRun {
    public static StubServer server;

    private AppRun() {
    }

    public static StubServer startServer() {
        if (server == null) {
            server = StubServer.start(0);
            // the realtime database the app listens on carries the payments the server records
            server.state().feed = new State.Feed() {
                private final Map<String, Set<String>> published = new HashMap<>(); // user path -> payment keys

                @Override
                public synchronized void publish(String user, String key, JsonObject txn) {
                    published.computeIfAbsent(user, u -> new HashSet<>()).add(key);
                    FirebaseDatabase.getInstance().getReference(user).child(key).setValue(txn);
                }

                @Override
                public synchronized void clear(String user) {
                    for (String key : published.getOrDefault(user, new HashSet<>())) {
                        FirebaseDatabase.getInstance().getReference(user).child(key).removeValue();
                    }
                    published.remove(user);
                }
            };
        }
        System.setProperty("endpoint.baseUrl", server.baseUrl());
        return server;
    }

    /** A device with a fingerprint sensor, one finger enrolled and a secure lock screen; its sensor. */
    public static ShadowFingerprintManager fingerprintDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return finger;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app starts the given activity, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> screen) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
            if (started == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(screen.getSimpleName() + " never started", null);
        return null;
    }

    /** Runs the main looper until the condition holds. */
    public static void awaitTrue(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The text a view of the screen shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, "" when it has none. */
    public static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Opens the login screen and waits, as a user does, for it to settle into org-ID mode (200 ms
     * after it opens it clears the fields).
     */
    public static ActivityController<LoginActivity> openLogin() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** Types organisation, user and PIN on the login screen and taps Login. */
    public static void enterLogin(Activity screen, String org, String user, String pin) {
        type(screen, R.id.organisationIdEditText, org);
        type(screen, R.id.userIdEditText, user);
        type(screen, R.id.pinEditText, pin);
        click(screen, R.id.loginButton);
    }

    /**
     * Logs in through the login screen as a user does (organisation, user, PIN) and returns the
     * intent that starts the home screen.
     */
    public static Intent login(String org, String user, String pin) throws InterruptedException {
        startServer();
        AppPreferences.getInstance().setJoyrideShown(true);
        AppPreferences.getInstance().setFirstTimeLogin(false);
        enterLogin(openLogin().get(), org, user, pin);
        return awaitStarted(HomeActivity.class);
    }
}
