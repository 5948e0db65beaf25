package com.lorsatix.paylahmerchant.modules.transaction_details;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.text;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.history.HistoryTest;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.refund_summary.RefundSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Seed;
import stubserver.State;

/**
 * A sale tapped in the history tab: its details from txnDetails, and its refund through
 * refundNew to the refund summary.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TransactionDetailsTest {

    @After
    public void tearDown() {
        HistoryTest.dropAdded();
    }

    /** Logs in as the owner and taps the payer's sale in the history tab. */
    private static TransactionDetailsActivity openSale(String payer) throws Exception {
        HomeActivity home = HistoryTest.openHistory(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        awaitTrue(() -> HistoryTest.payers(home).contains(payer));
        HistoryTest.tapRow(home, payer, "SALE");
        Intent details = awaitStarted(TransactionDetailsActivity.class);
        return Robolectric.buildActivity(TransactionDetailsActivity.class, details).setup().get();
    }

    @Test
    public void saleShowsItsDetails() throws Exception {
        TransactionDetailsActivity screen = openSale("Chen Wei");
        assertEquals("Chen Wei paid", text(screen, R.id.payerNameTextView));
        assertEquals("S$100.00", text(screen, R.id.netAmountTextView));
        assertTrue(HistoryTest.shows(screen.getWindow().getDecorView(), "S$120.00"));
        assertTrue(HistoryTest.shows(screen.getWindow().getDecorView(), "-S$20.00"));
        assertTrue(HistoryTest.shows(screen.getWindow().getDecorView(), "Wrong order"));
        // neither was paid through an item QR
        assertFalse(HistoryTest.shows(screen.getWindow().getDecorView(), screen.getString(R.string.history_item_name)));
    }

    @Test
    public void refundOfTypedAmountReachesTheSummary() throws Exception {
        State.Txn sale = HistoryTest.addSale("Nur Aisyah", 5000, 600_000L);
        TransactionDetailsActivity screen = openSale("Nur Aisyah");
        click(screen, R.id.refundButton);
        assertEquals("S$50.00", text(screen, R.id.refundAmountEditText));
        type(screen, R.id.refundAmountEditText, "30");
        type(screen, R.id.descriptionEditText, "Cold coffee");
        click(screen, R.id.refundButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent summary = awaitStarted(RefundSummaryActivity.class);
        RefundSummaryActivity done = Robolectric.buildActivity(RefundSummaryActivity.class, summary).setup().get();
        assertEquals("S$20.00", ((TextView) done.findViewById(R.id.netAmountTextView)).getText().toString());
        assertTrue(HistoryTest.shows(done.getWindow().getDecorView(), "-S$30.00"));
        State st = AppRun.server.state();
        synchronized (st) {
            State.Txn refund = st.refundsOf(sale).get(0);
            assertEquals(3000, refund.amount);
            assertEquals("Cold coffee", refund.remarks);
        }
    }

    @Test
    public void refundAmountIsReplacedAsTyped() throws Exception {
        HistoryTest.addSale("Nur Aisyah", 5000, 600_000L);
        TransactionDetailsActivity screen = openSale("Nur Aisyah");
        click(screen, R.id.refundButton);
        android.text.Editable amount = ((android.widget.EditText) screen.findViewById(R.id.refundAmountEditText)).getText();
        // the whole S$50.00 selected and 3 typed over it
        amount.replace(0, amount.length(), "3");
        assertEquals("S$3", text(screen, R.id.refundAmountEditText));
        assertEquals(R.drawable.rect_rounded_corner_color_accent,
                shadowOf(screen.findViewById(R.id.refundButton).getBackground()).getCreatedFromResId());
    }

    @Test
    public void refundAboveWhatIsLeftIsRefused() throws Exception {
        State.Txn sale = HistoryTest.addSale("Nur Aisyah", 5000, 600_000L);
        TransactionDetailsActivity screen = openSale("Nur Aisyah");
        click(screen, R.id.refundButton);
        Dialog before = ShadowDialog.getLatestDialog();
        // above the S$50 of the sale: the button greys and a tap asks nothing
        type(screen, R.id.refundAmountEditText, "60");
        click(screen, R.id.refundButton);
        assertEquals(R.drawable.rect_rounded_corner_color_light_grey,
                shadowOf(screen.findViewById(R.id.refundButton).getBackground()).getCreatedFromResId());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, AppRun.server.state().refundsOf(sale).size());
    }
}
