package com.lorsatix.paylahmerchant.modules.qr;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import stubserver.Seed;
import stubserver.State;

/**
 * The My QR tab after a real login: the merchant QR, item QR codes and their screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrTest {

    private HomeActivity home() throws Exception {
        Intent intent = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void merchantQrIsShownAndSharedAsImage() throws Exception {
        HomeActivity activity = home();
        ImageView qr = activity.findViewById(R.id.qrImageView);
        awaitTrue(() -> qr.getDrawable() != null);
        assertNotNull("merchant QR drawn", qr.getDrawable());
        click(activity, R.id.shareButton);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
    }

    /** Opens the Item QR tab as a user taps it and waits for the server's list. */
    private RecyclerView itemQrTab(HomeActivity activity) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void itemQrListShowsTheServersItemQrs() throws Exception {
        HomeActivity activity = home();
        RecyclerView list = itemQrTab(activity);
        State state = AppRun.server.state();
        List<State.Qr> held = state.qrs(state.user(Seed.ORG1, Seed.OWNER1).org);
        assertEquals(held.size(), list.getAdapter().getItemCount());
        assertEquals(held.get(0).itemName, rowText(list, 0, R.id.nameTextView));
    }
}
