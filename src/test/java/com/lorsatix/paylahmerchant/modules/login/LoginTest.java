package com.lorsatix.paylahmerchant.modules.login;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AppPreferences;
import stubserver.Seed;

/**
 * First-time login against the stand-in server, through the login screen as a user works it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTest {
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() {
        AppRun.startServer();
        AppPreferences.getInstance().setJoyrideShown(true);
        AppPreferences.getInstance().setFirstTimeLogin(false);
        login = AppRun.openLogin();
    }

    @After
    public void tearDown() {
        login.pause().stop();
    }

    private void enter(String org, String user, String pin) {
        AppRun.enterLogin(login.get(), org, user, pin);
    }

    @Test
    public void orgUserAndPinReachHome() throws Exception {
        enter(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        assertNotNull(awaitStarted(HomeActivity.class));
        assertEquals(Seed.OWNER1, AppPreferences.getInstance().getUserInfo().userId);
    }

    @Test
    public void firstLoginOnTheDeviceTakesTheTourThenHome() throws Exception {
        AppPreferences.getInstance().setJoyrideShown(false);
        enter(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        JoyRideActivity tour = Robolectric.buildActivity(JoyRideActivity.class, awaitStarted(JoyRideActivity.class)).setup().get();
        android.widget.Button next = tour.findViewById(R.id.next_doneButton);
        click(tour, R.id.next_doneButton);
        assertEquals(tour.getString(R.string.next), next.getText().toString());
        click(tour, R.id.next_doneButton);
        assertTrue(tour.findViewById(R.id.doneButton).isShown());
        click(tour, R.id.doneButton);
        assertNotNull(awaitStarted(HomeActivity.class));
        assertTrue(AppPreferences.getInstance().isJoyrideShown());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        enter(Seed.ORG1, Seed.OWNER1, "999999");
        awaitTrue(() -> AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).failedPins == 1);
        assertEquals(1, AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).failedPins);
        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue("no error shown", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The PIN you entered is not correct. Please try again.", AppRun.dialogMessage());
    }

    @Test
    public void emailOfAUserInTwoOrganisationsLogsIntoTheChosenOne() throws Exception {
        click(login.get(), R.id.loginViaEmailTextView);
        type(login.get(), R.id.emailEditText, Seed.OWNER_EMAIL);
        type(login.get(), R.id.pinEditText, Seed.OWNER_PIN);
        click(login.get(), R.id.loginButton);
        android.content.Intent choice = awaitStarted(ChooseOrgActivity.class);
        ChooseOrgActivity orgs = Robolectric.buildActivity(ChooseOrgActivity.class, choice).setup().get();
        androidx.recyclerview.widget.RecyclerView list = orgs.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        click(orgs, R.id.orgButton);
        assertNotNull(awaitStarted(HomeActivity.class));
        assertEquals(Seed.ORG2, AppPreferences.getInstance().getOrganisationInfo().orgId);
    }
}
