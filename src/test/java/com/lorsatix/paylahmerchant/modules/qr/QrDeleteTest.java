package com.lorsatix.paylahmerchant.modules.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.State;

/**
 * Deleting an item QR once the session's access token has run out. A class of its own: it needs a
 * JVM whose app state (kept in statics) and preferences (reset per test) still agree.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrDeleteTest {

    @Test
    public void itemQrIsDeletedAfterReauthentication() throws Exception {
        State.Qr mine = QrTest.ownQr("Scone");
        HomeActivity activity = QrTest.home();
        RecyclerView list = QrTest.itemQrTab(activity);
        State state = AppRun.server.state();
        int rows = list.getAdapter().getItemCount();
        synchronized (state) {
            // the access token runs out before the user deletes: the app renews it and deletes again
            state.accessTokens.values().forEach(token -> token.expiresAt = 0);
        }
        QrTest.deleteRow(list, state.qrs(mine.org).indexOf(mine));
        QrTest.await(() -> list.getAdapter().getItemCount() == rows - 1);
        assertNull(state.qr(mine.org, mine.id));
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertTrue(QrTest.snackbars(activity).contains(
                activity.getResources().getQuantityString(R.plurals.dynamic_delete_multiple_qr_success, 1, 1)));
    }
}
