package com.lorsatix.paylahmerchant.modules.inbox;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Seed;
import stubserver.State;

/**
 * The inbox, opened from the history tab's toolbar after a real login on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InboxTest {

    @Before
    public void setUp() {
        AppRun.startServer();
    }

    private InboxActivity openInbox(String org, String user) throws Exception {
        Intent home = AppRun.login(org, user, Seed.OWNER_PIN);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        click(activity, R.id.historyTextView);
        click(activity, R.id.inboxImageView);
        return Robolectric.buildActivity(InboxActivity.class, awaitStarted(InboxActivity.class)).setup().get();
    }

    private static String title(InboxActivity inbox) {
        return ((TextView) inbox.findViewById(R.id.toolbarTitleTextView)).getText().toString();
    }

    @Test
    public void listsTheServersMessagesAndMarksThemRead() throws Exception {
        State.User owner = AppRun.server.state().user(Seed.ORG1, Seed.OWNER1);
        assertEquals(1, AppRun.server.state().unread(owner));
        InboxActivity inbox = openInbox(Seed.ORG1, Seed.OWNER1);
        RecyclerView list = inbox.findViewById(R.id.inboxRecyclerView);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // the title counts what was unread when fetched; the server now holds every message read
        assertEquals(inbox.getString(R.string.dynamic_inbox_unread_count, 1), title(inbox));
        awaitTrue(() -> AppRun.server.state().unread(owner) == 0);
        assertEquals(0, AppRun.server.state().unread(owner));
    }

    @Test
    public void anEmptyInboxSaysSo() throws Exception {
        State.User owner = AppRun.server.state().user(Seed.ORG2, Seed.OWNER2);
        synchronized (AppRun.server.state()) {
            AppRun.server.state().messages.removeIf(m -> m.user == owner);
        }
        InboxActivity inbox = openInbox(Seed.ORG2, Seed.OWNER2);
        // the answer has come once the fetching dialog is gone
        awaitTrue(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(inbox.getString(R.string.inbox_title), title(inbox));
        TextView none = inbox.findViewById(R.id.noDataTextView);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(inbox.getString(R.string.no_messages_available), none.getText().toString());
    }
}
