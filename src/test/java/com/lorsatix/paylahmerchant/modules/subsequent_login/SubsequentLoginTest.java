package com.lorsatix.paylahmerchant.modules.subsequent_login;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Seed;

/**
 * The returning user: after a first login on this device the app opens the returning-user screen,
 * which checks the device and asks only for the PIN.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubsequentLoginTest {

    private SubsequentLoginActivity returnAs(String user, String pin) throws InterruptedException {
        AppRun.login(Seed.ORG1, user, pin);
        SubsequentLoginActivity screen = Robolectric.buildActivity(SubsequentLoginActivity.class).setup().get();
        // the screen checks the device first; the user types once its progress dialog has gone
        awaitTrue(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void returningUserTypesPinAndReachesHome() throws Exception {
        SubsequentLoginActivity screen = returnAs(Seed.OWNER1, Seed.OWNER_PIN);
        assertEquals(Seed.OWNER1, ((TextView) screen.findViewById(R.id.userIdTextView)).getText().toString());
        type(screen, R.id.pinEditText, Seed.OWNER_PIN);
        click(screen, R.id.loginButton);
        assertNotNull(awaitStarted(HomeActivity.class));
    }
}
