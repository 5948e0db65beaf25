package com.lorsatix.paylahmerchant.modules.subsequent_login;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.country_selection.CountrySelectionActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.more.enable_touchid.EnableTouchIdActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Seed;

/**
 * The returning user: after a first login on this device the app opens the returning-user screen,
 * which checks the device and asks only for the PIN.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubsequentLoginTest {

    @After
    public void tearDown() {
        AppRun.server.state().unlock(Seed.ORG1, Seed.CASHIER1);
    }

    private SubsequentLoginActivity returnAs(String user, String pin) throws InterruptedException {
        AppRun.login(Seed.ORG1, user, pin);
        return reopen();
    }

    private static SubsequentLoginActivity reopen() throws InterruptedException {
        SubsequentLoginActivity screen = Robolectric.buildActivity(SubsequentLoginActivity.class).setup().get();
        // the screen checks the device first; the user types once its progress dialog has gone
        awaitTrue(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static String shownError() throws InterruptedException {
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        String text = AppRun.dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    @Test
    public void returningUserTypesPinAndReachesHome() throws Exception {
        SubsequentLoginActivity screen = returnAs(Seed.OWNER1, Seed.OWNER_PIN);
        assertEquals(Seed.OWNER1, ((TextView) screen.findViewById(R.id.userIdTextView)).getText().toString());
        type(screen, R.id.pinEditText, Seed.OWNER_PIN);
        click(screen, R.id.loginButton);
        assertNotNull(awaitStarted(HomeActivity.class));
    }

    @Test
    public void userLockedAfterTooManyWrongPinsIsRefused() throws Exception {
        SubsequentLoginActivity screen = returnAs(Seed.CASHIER1, Seed.CASHIER_PIN);
        String wrong = "";
        for (int i = 0; i < stubserver.State.MAX_PIN_TRIES; i++) {
            type(screen, R.id.pinEditText, "999999");
            click(screen, R.id.loginButton);
            wrong = shownError();
        }
        assertTrue(AppRun.server.state().user(Seed.ORG1, Seed.CASHIER1).locked);
        assertEquals(screen.getString(R.string.err_acc_blocked_reset_password), wrong);
    }

    @Test
    public void unreachableServerShowsTheError() throws Exception {
        SubsequentLoginActivity screen = returnAs(Seed.OWNER1, Seed.OWNER_PIN);
        System.setProperty("endpoint.baseUrl", "https://127.0.0.1:1/");
        try {
            type(screen, R.id.pinEditText, Seed.OWNER_PIN);
            click(screen, R.id.loginButton);
            assertEquals(screen.getString(R.string.err_unable_to_process_request), shownError());
        } finally {
            System.setProperty("endpoint.baseUrl", AppRun.server.baseUrl());
        }
    }

    @Test
    public void notYouResetsTheDeviceToCountrySelection() throws Exception {
        SubsequentLoginActivity screen = returnAs(Seed.OWNER1, Seed.OWNER_PIN);
        click(screen, R.id.notYouTextView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(awaitStarted(CountrySelectionActivity.class));

        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        click(countries, R.id.hongkongFlagTextView);
        assertNotNull(awaitStarted(TutorialActivity.class));
        assertEquals("HK", app.sdk.core.AppPreferences.getInstance().getCountry());

        // a Singapore user on a device set to Hong Kong: the server's cross-country check refuses
        AppRun.enterLogin(AppRun.openLogin().get(), Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        assertEquals(screen.getString(R.string.err_cross_country_login), shownError());
    }

    @Test
    public void fingerprintLogsInWithTheStoredPin() throws Exception {
        ShadowFingerprintManager finger = AppRun.fingerprintDevice();
        // fingerprint login is switched on with the PIN (More, Settings) during a session
        AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        EnableTouchIdActivity touchId = Robolectric.buildActivity(EnableTouchIdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnableTouchIdActivity.class).putExtra("enable_touch_id", true)).setup().get();
        type(touchId, R.id.passwordEditText, Seed.OWNER_PIN);
        // the app keeps each answer for a second (EncryptedRequest): a user takes longer to get there
        Thread.sleep(1100);
        click(touchId, R.id.submitButton);
        awaitTrue(touchId::isFinishing);

        SubsequentLoginActivity screen = reopen();
        awaitTrue(() -> screen.getFragmentManager().findFragmentByTag("fingerprint_dialog") != null);
        DialogFragment prompt = (DialogFragment) screen.getFragmentManager().findFragmentByTag("fingerprint_dialog");
        finger.authenticationFails();
        AppRun.idle();
        assertEquals(screen.getString(R.string.fingerprint_not_recognized),
                ((TextView) prompt.getDialog().findViewById(R.id.fingerprint_status)).getText().toString());
        assertFalse(screen.isFinishing());
        Thread.sleep(1100); // the user tries again
        finger.authenticationSucceeds();
        // the prompt shows its success for half a second, then logs in
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(awaitStarted(HomeActivity.class));
    }
}
