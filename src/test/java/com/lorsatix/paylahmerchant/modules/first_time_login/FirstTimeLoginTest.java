package com.lorsatix.paylahmerchant.modules.first_time_login;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.first_time_login.account_details_verification.AccountDetailsVerificationActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.easy_login.EnableCylaZoActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.preview.FirstTimeLoginPreviewActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.SecondFactorAuthenticationActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.t_and_c.TermsAndConditionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;


import app.ui.AppPreferences;
import stubserver.Seed;
import stubserver.State;

/**
 * A new user's first login with the one-time registration code the bank gave: terms, the
 * first-time steps, the SMS OTP, the new PIN, the account details, then home.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirstTimeLoginTest {

    @Before
    public void setUp() {
        AppRun.startServer();
        AppPreferences.getInstance().setJoyrideShown(true);
    }

    @After
    public void tearDown() {
        // the next test meets the user as seeded: not yet registered
        State state = AppRun.server.state();
        synchronized (state) {
            State.User user = state.user(Seed.ORG1, Seed.NEW_USER);
            user.otrc = Seed.NEW_USER_OTRC;
            user.pin = null;
            user.tncAccepted = false;
        }
    }

    /** Logs in with the OTRC, agrees to the terms and passes the first-time steps to the OTP page. */
    private Fragment reachSmsOtp() throws InterruptedException {
        AppRun.enterLogin(AppRun.openLogin().get(), Seed.ORG1, Seed.NEW_USER, Seed.NEW_USER_OTRC);
        Intent terms = awaitStarted(TermsAndConditionsActivity.class);
        TermsAndConditionsActivity tnc = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        click(tnc, R.id.agreeButton);
        Intent preview = awaitStarted(FirstTimeLoginPreviewActivity.class);
        assertTrue(AppRun.server.state().user(Seed.ORG1, Seed.NEW_USER).tncAccepted);
        FirstTimeLoginPreviewActivity steps = Robolectric.buildActivity(FirstTimeLoginPreviewActivity.class, preview).setup().get();
        click(steps, R.id.nextButton);
        Intent second = awaitStarted(SecondFactorAuthenticationActivity.class);
        SecondFactorAuthenticationActivity otp = Robolectric.buildActivity(SecondFactorAuthenticationActivity.class, second).setup().get();
        awaitTrue(() -> AppRun.server.state().otpFor(Seed.ORG1, Seed.NEW_USER) != null);
        for (Fragment f : otp.getSupportFragmentManager().getFragments()) {
            if ("S".equals(f.getArguments().getString("otp_type"))) {
                return f;
            }
        }
        return null;
    }

    private static void enterOtp(Fragment page, String otp) {
        ((EditText) page.getView().findViewById(R.id.otpEditText)).setText(otp);
        page.getView().findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void newUserPassesOtpSetsPinAndReachesHome() throws Exception {
        Fragment sms = reachSmsOtp();
        // the user reads the SMS the server sent
        enterOtp(sms, AppRun.server.state().otpFor(Seed.ORG1, Seed.NEW_USER));
        Intent easy = awaitStarted(EnableCylaZoActivity.class);
        EnableCylaZoActivity pin = Robolectric.buildActivity(EnableCylaZoActivity.class, easy).setup().get();
        type(pin, R.id.newPinEditText, "Acme@2026pin");
        type(pin, R.id.confirmNewPinEditText, "Acme@2026pin");
        click(pin, R.id.submitButton);
        Intent details = awaitStarted(AccountDetailsVerificationActivity.class);
        State.User user = AppRun.server.state().user(Seed.ORG1, Seed.NEW_USER);
        assertEquals("Acme@2026pin", user.pin);
        assertNull(user.otrc);
        AccountDetailsVerificationActivity account = Robolectric.buildActivity(AccountDetailsVerificationActivity.class, details).setup().get();
        assertEquals("Dan Koh", ((TextView) account.findViewById(R.id.nameTextView)).getText().toString());
        click(account, R.id.nextButton);
        assertNotNull(awaitStarted(HomeActivity.class));
        assertFalse(AppPreferences.getInstance().isFirstTimeLogin());
    }

    @Test
    public void pinsThatDoNotMatchAreRefused() throws Exception {
        enterOtp(reachSmsOtp(), AppRun.server.state().otpFor(Seed.ORG1, Seed.NEW_USER));
        EnableCylaZoActivity pin = Robolectric.buildActivity(EnableCylaZoActivity.class, awaitStarted(EnableCylaZoActivity.class)).setup().get();
        type(pin, R.id.newPinEditText, "Acme@2026pin");
        type(pin, R.id.confirmNewPinEditText, "Acme@2026pix");
        click(pin, R.id.submitButton);
        assertEquals("The PINs do not match. Enter the same PIN twice.",
                ((TextView) pin.findViewById(R.id.confirmPinErrorTextView)).getText().toString());
        assertNull(AppRun.server.state().user(Seed.ORG1, Seed.NEW_USER).pin);
    }

    @Test
    public void pastedOtpShowsEveryDigitAndClearingHidesThem() throws Exception {
        View page = reachSmsOtp().getView();
        int[] digits = {R.id.char1ImageView, R.id.char2ImageView, R.id.char3ImageView,
                R.id.char4ImageView, R.id.char5ImageView, R.id.char6ImageView};
        ((EditText) page.findViewById(R.id.otpEditText)).setText("123456");
        for (int id : digits) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        ((EditText) page.findViewById(R.id.otpEditText)).setText("");
        for (int id : digits) {
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        Fragment sms = reachSmsOtp();
        String sent = AppRun.server.state().otpFor(Seed.ORG1, Seed.NEW_USER);
        enterOtp(sms, sent.equals("000000") ? "111111" : "000000");
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals(sms.getString(R.string.err_invalid_mobile_otp), AppRun.dialogMessage());
    }
}
