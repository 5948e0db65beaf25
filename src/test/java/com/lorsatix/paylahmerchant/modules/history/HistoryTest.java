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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.Seed;
import stubserver.State;

/**
 * The history tab after a real login: transactions under date headers, paged in as the list
 * scrolls, searched and refreshed against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HistoryTest {

    static HomeActivity openHistory(String org, String user, String pin) throws Exception {
        Intent home = AppRun.login(org, user, pin);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        click(activity, R.id.historyTextView);
        return activity;
    }

    static BottomTabHistoryAdapter adapter(HomeActivity activity) {
        return (BottomTabHistoryAdapter) ((RecyclerView) activity.findViewById(R.id.historyRecyclerView)).getAdapter();
    }

    /** The payers of the transaction rows the list holds, top to bottom (the exhausted footer left out). */
    static List<String> payers(HomeActivity activity) {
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

    static boolean shows(View view, String text) {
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
        synchronized (st) {
            // eight older sales on top of the organisation's five: the server pages ten at a time
            for (int i = 0; i < 8; i++) {
                State.Txn t = new State.Txn();
                t.refNo = 81_000_000L + i;
                t.org = st.user(Seed.ORG1, Seed.OWNER1).org;
                t.type = "SALE";
                t.amount = 100 + i;
                t.date = System.currentTimeMillis() - (4 + i) * 86_400_000L;
                t.payerName = "Payer " + i;
                t.brand = "PAY";
                st.txns.add(t);
            }
        }
        HomeActivity activity = openHistory(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        awaitTrue(() -> payers(activity).size() == 10);
        assertEquals("Chen Wei", payers(activity).get(0));
        assertEquals(new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()),
                adapter(activity).getTransaction(0, 0).sectionHeader);
        View decor = activity.getWindow().getDecorView();
        assertTrue(shows(decor, adapter(activity).getTransaction(0, 0).sectionHeader));

        RecyclerView list = activity.findViewById(R.id.historyRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        awaitTrue(() -> payers(activity).size() == 13);
        assertEquals("Payer 7", payers(activity).get(12));

        type(activity, R.id.searchTransactionEditText, "Siti");
        click(activity, R.id.searchImageView);
        awaitTrue(() -> payers(activity).size() == 1);
        assertEquals("[Siti Rahman]", payers(activity).toString());

        click(activity, R.id.addImageView);
        awaitTrue(() -> payers(activity).size() == 10);
        assertEquals("", ((TextView) activity.findViewById(R.id.searchTransactionEditText)).getText().toString());

        type(activity, R.id.searchTransactionEditText, "Si");
        click(activity, R.id.searchImageView);
        AppRun.idle();
        assertTrue(shows(decor, activity.getString(R.string.err_invalid_search_format)));
    }
}
