package com.lorsatix.paylahmerchant.modules.sendreport;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.ReportPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.PaymentUtils;
import stubserver.Seed;
import stubserver.State;

/**
 * Reports from the overview tab: the report password set through ReportPasswordActivity
 * (setReportPassword) and the chosen report shared through SendReportActivity (shareReport).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendReportTest {

    @After
    public void tearDown() {
        State st = AppRun.server.state();
        synchronized (st) {
            st.user(Seed.ORG1, Seed.OWNER1).reportPassword = null;
        }
    }

    /** Logs in as the owner, opens the overview tab and taps the view; returns the intent of the screen it starts. */
    private static Intent tapOnOverview(int id, Class<? extends Activity> screen) throws Exception {
        Intent homeIntent = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        click(home, R.id.overviewTextView);
        awaitTrue(() -> home.findViewById(id) != null);
        click(home, id);
        return awaitStarted(screen);
    }

    /** Types the password twice and submits; the test then plays the page (test.html) handing it back to the app. */
    private static ReportPasswordActivity submitPassword(String password) throws Exception {
        ReportPasswordActivity screen = Robolectric.buildActivity(ReportPasswordActivity.class,
                tapOnOverview(R.id.setPwdLinearLayout, ReportPasswordActivity.class)).setup().get();
        type(screen, R.id.passwordEditText, password);
        type(screen, R.id.repasswordEditText, password);
        click(screen, R.id.submitButton);
        WebView page = screen.findViewById(R.id.webview);
        String message = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("message");
        ((ReportPasswordActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).returnValue(message);
        return screen;
    }

    @Test
    public void reportPasswordIsSet() throws Exception {
        ReportPasswordActivity screen = submitPassword("Secret123");
        awaitTrue(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Secret123", AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).reportPassword);
    }

    @Test
    public void passwordWithoutDigitsIsRefused() throws Exception {
        ReportPasswordActivity screen = submitPassword("abcdefghij");
        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(screen.getString(PaymentUtils.getErrorMessageResId(9000)), AppRun.dialogMessage());
        assertFalse(screen.isFinishing());
        assertNull(AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).reportPassword);
    }

    @Test
    public void chosenReportIsShared() throws Exception {
        AppRun.startServer().state().user(Seed.ORG1, Seed.OWNER1).reportPassword = "Secret123";
        int sent = AppRun.server.state().sentReports().size();
        SendReportActivity screen = Robolectric.buildActivity(SendReportActivity.class,
                tapOnOverview(R.id.sendReportTextView, SendReportActivity.class)).setup().get();
        // nothing chosen yet: Send sends nothing
        click(screen, R.id.sendButton);
        assertEquals(sent, AppRun.server.state().sentReports().size());

        RecyclerView list = screen.findViewById(R.id.sendReportRecyclerView);
        View lastSevenDays = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Last 7 days", ((TextView) lastSevenDays.findViewById(R.id.shareRecordTextView)).getText().toString());
        lastSevenDays.findViewById(R.id.shareRecordLinearLayout).performClick();
        click(screen, R.id.sendButton);
        awaitTrue(screen::isFinishing);
        assertEquals("Report sent to " + Seed.OWNER_EMAIL, shadowOf(screen).getResultIntent().getStringExtra("send_report_message"));
        String[] report = AppRun.server.state().sentReports().get(sent);
        assertEquals("2", report[1]);
        assertEquals(Seed.OWNER_EMAIL, report[2]);
    }
}
