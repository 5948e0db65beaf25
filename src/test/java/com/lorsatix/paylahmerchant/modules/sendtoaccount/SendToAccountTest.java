package com.lorsatix.paylahmerchant.modules.sendtoaccount;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.PaymentUtils;
import stubserver.Seed;
import stubserver.State;

/**
 * Send to account from the overview tab: sendToAccInit shows the balance and the transfers left,
 * Send now moves it through sendToAcc. What a test changes on the shared server is put back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendToAccountTest {
    private State.Org org;

    @After
    public void tearDown() {
        State st = AppRun.server.state();
        synchronized (st) {
            st.txns.removeIf(t -> t.org == org && "PAYOUT".equals(t.type));
            org.transfersLeft = 3;
        }
    }

    /** Logs in as the owner and taps Send to account on the overview tab; returns the dialog the screen shows. */
    private Dialog openSendToAccount() throws Exception {
        org = AppRun.startServer().state().user(Seed.ORG1, Seed.OWNER1).org;
        Intent homeIntent = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        click(home, R.id.overviewTextView);
        awaitTrue(() -> home.findViewById(R.id.sendToAccountTextView) != null);
        click(home, R.id.sendToAccountTextView);
        Intent send = awaitStarted(SendToAccountActivity.class);
        Robolectric.buildActivity(SendToAccountActivity.class, send).setup();
        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sendsTheBalanceToTheAccount() throws Exception {
        long balance = AppRun.startServer().state().balance(AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).org);
        Dialog confirm = openSendToAccount();
        assertEquals("Send " + PaymentUtils.formatAmountWithSymbol(balance) + " to your account now? Transfers left: 3.", AppRun.dialogMessage());

        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTrue(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(PaymentUtils.formatAmountWithSymbol(balance) + " is on its way to your account. Transfers left: 2.",
                AppRun.dialogMessage());
        State st = AppRun.server.state();
        synchronized (st) {
            State.Txn payout = st.txns(org).get(0);
            assertEquals("PAYOUT", payout.type);
            assertEquals(balance, payout.amount);
            assertEquals(0, st.balance(org));
            assertEquals(2, org.transfersLeft);
        }
    }

    @Test
    public void noTransfersLeftIsRefused() throws Exception {
        State st = AppRun.startServer().state();
        synchronized (st) {
            st.user(Seed.ORG1, Seed.OWNER1).org.transfersLeft = 0;
        }
        openSendToAccount();
        assertEquals(RuntimeEnvironment.getApplication().getString(PaymentUtils.getErrorMessageResId(9101)), AppRun.dialogMessage());
        assertTrue(st.txns(org).stream().noneMatch(t -> "PAYOUT".equals(t.type)));
    }
}
