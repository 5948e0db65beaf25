package com.lorsatix.paylahmerchant.modules.history;

import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.webapilibrary.model.Transaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.Seed;
import stubserver.State;

/**
 * The history tab after a real login: transactions under date headers, paged in as the list
 * scrolls, searched and refreshed against the stand-in server. The server lives as long as the
 * test JVM, so what a test adds to it is taken away after it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HistoryTest {
    private static final long DAY = 86_400_000L;

    @After
    public void tearDown() {
        dropAdded();
    }

    public static HomeActivity openHistory(String org, String user, String pin) throws Exception {
        Intent home = AppRun.login(org, user, pin);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        click(activity, R.id.historyTextView);
        return activity;
    }

    /** Adds a sale of the owner's organisation to the server, `ago` ms back; dropAdded takes it and its refunds away. */
    public static State.Txn addSale(String payer, long amount, long ago) {
        State st = AppRun.startServer().state();
        synchronized (st) {
            State.Txn t = new State.Txn();
            t.refNo = 81_000_000L + st.txns.size();
            t.org = st.user(Seed.ORG1, Seed.OWNER1).org;
            t.type = "SALE";
            t.amount = amount;
            t.date = System.currentTimeMillis() - ago;
            t.payerName = payer;
            t.brand = "PAY";
            t.collectedBy = st.user(Seed.ORG1, Seed.OWNER1);
            st.txns.add(t);
            return t;
        }
    }

    public static void dropAdded() {
        State st = AppRun.startServer().state();
        synchronized (st) {
            st.txns.removeIf(t -> t.refNo >= 81_000_000L || t.saleRef >= 81_000_000L);
        }
    }

    static BottomTabHistoryAdapter adapter(HomeActivity activity) {
        return (BottomTabHistoryAdapter) ((RecyclerView) activity.findViewById(R.id.historyRecyclerView)).getAdapter();
    }

    /** The payers of the transaction rows the list holds, top to bottom (the exhausted footer left out). */
    public static List<String> payers(HomeActivity activity) {
        BottomTabHistoryAdapter adapter = adapter(activity);
        List<String> out = new ArrayList<>();
        for (int s = 0; s < adapter.getNumberOfSections(); s++) {
            for (int i = 0; i < adapter.getNumberOfItemsInSection(s); i++) {
                Transaction t = adapter.getTransaction(s, i);
                if (t.txnType != null) {
                    out.add(t.payerName);
                }
            }
        }
        return out;
    }

    /** Taps the row of the payer's transaction of that type, as a user does. */
    public static void tapRow(HomeActivity activity, String payer, String type) {
        BottomTabHistoryAdapter adapter = adapter(activity);
        RecyclerView list = activity.findViewById(R.id.historyRecyclerView);
        for (int s = 0; s < adapter.getNumberOfSections(); s++) {
            for (int i = 0; i < adapter.getNumberOfItemsInSection(s); i++) {
                Transaction t = adapter.getTransaction(s, i);
                if (payer.equals(t.payerName) && type.equals(t.txnType)) {
                    int position = adapter.getAdapterPositionForSectionItem(s, i);
                    list.scrollToPosition(position);
                    AppRun.idle();
                    list.findViewHolderForAdapterPosition(position).itemView.performClick();
                    AppRun.idle();
                    return;
                }
            }
        }
        throw new AssertionError(payer + " " + type + " not listed");
    }

    /** Whether a shown TextView under the view reads exactly that text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void historyListsPagesSearchesAndRefreshes() throws Exception {
        State st = AppRun.startServer().state();
        // eight older sales on top of the organisation's own: the server pages ten at a time
        for (int i = 0; i < 8; i++) {
            addSale("Payer " + i, 100 + i, (4 + i) * DAY);
        }
        int all = st.txns(st.user(Seed.ORG1, Seed.OWNER1).org).size();
        HomeActivity activity = openHistory(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        awaitTrue(() -> payers(activity).size() == State.PAGE_SIZE);
        assertEquals(State.PAGE_SIZE, payers(activity).size());
        String today = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(new Date());
        View decor = activity.getWindow().getDecorView();
        assertTrue(shows(decor, today));
        assertTrue(shows(decor, "Siti Rahman"));

        RecyclerView list = activity.findViewById(R.id.historyRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        awaitTrue(() -> payers(activity).size() == all);
        assertEquals("Payer 7", payers(activity).get(all - 1));

        type(activity, R.id.searchTransactionEditText, "Siti");
        click(activity, R.id.searchImageView);
        awaitTrue(() -> payers(activity).size() == 1);
        assertEquals("[Siti Rahman]", payers(activity).toString());

        click(activity, R.id.addImageView);
        awaitTrue(() -> payers(activity).size() == State.PAGE_SIZE);
        assertEquals("", ((TextView) activity.findViewById(R.id.searchTransactionEditText)).getText().toString());
        assertEquals(State.PAGE_SIZE, payers(activity).size());

        type(activity, R.id.searchTransactionEditText, "Si");
        click(activity, R.id.searchImageView);
        AppRun.idle();
        assertTrue(shows(decor, activity.getString(R.string.err_invalid_search_format)));
    }

    @Test
    public void organisationWithoutTransactionsShowsNoHistory() throws Exception {
        State st = AppRun.startServer().state();
        List<State.Txn> kept;
        synchronized (st) {
            kept = st.txns(st.user(Seed.ORG2, Seed.OWNER2).org);
            st.txns.removeAll(kept);
        }
        try {
            HomeActivity activity = openHistory(Seed.ORG2, Seed.OWNER2, Seed.OWNER_PIN);
            TextView noData = activity.findViewById(R.id.noDataTextView);
            awaitTrue(noData::isShown);
            assertEquals(activity.getString(R.string.no_history_found), noData.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.historyRecyclerView).getVisibility());
        } finally {
            synchronized (st) {
                st.txns.addAll(kept);
            }
        }
    }
}
