package com.lorsatix.paylahmerchant.modules.qr;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.dialogMessage;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.qr.create_qr.CreateQrActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.ItemQRListFragment;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.ItemQrCodeDetailsActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr.ManageItemQRActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_preview.ItemQRPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Seed;
import stubserver.State;

/**
 * The My QR tab after a real login: the merchant QR, item QR codes and their screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrTest {

    static HomeActivity home() throws Exception {
        Intent intent = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void merchantQrIsShownAndSharedAsImage() throws Exception {
        HomeActivity activity = home();
        ImageView qr = activity.findViewById(R.id.qrImageView);
        await(() -> qr.getDrawable() != null);
        assertNotNull("merchant QR drawn", qr.getDrawable());
        click(activity, R.id.shareButton);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
    }

    /** Waits as AppRun.awaitTrue does, longer: the machine may be busy. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            awaitTrue(condition);
        }
    }

    /** Opens the Item QR tab as a user taps it and waits for the server's list. */
    static RecyclerView itemQrTab(HomeActivity activity) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // a user reads the list before acting; the app's reply cache answers the same call within a second
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return list;
    }

    /** The row at a position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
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

    /** The texts of the snackbars the screen shows. */
    static List<String> snackbars(android.app.Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void createdItemQrIsHeldByTheServerAndListed() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN)).setup();
        RecyclerView list = itemQrTab(home.get());
        int before = list.getAdapter().getItemCount();
        click(home.get(), R.id.addImageView);
        CreateQrActivity create = Robolectric.buildActivity(CreateQrActivity.class, awaitStarted(CreateQrActivity.class)).setup().get();
        type(create, R.id.itemNameEditText, "Muffin");
        type(create, R.id.amountEditText, "4.50");
        type(create, R.id.descriptionEditText, "Blueberry muffin");
        click(create, R.id.onetimeQrSwitch); // on by default for a new QR
        click(create, R.id.createQrCodeButton);
        Intent details = awaitStarted(ItemQrCodeDetailsActivity.class);

        State state = AppRun.server.state();
        State.Qr made = state.qrs(state.user(Seed.ORG1, Seed.OWNER1).org).get(before);
        assertEquals("Muffin", made.itemName);
        assertEquals(450, made.price);
        assertEquals("Blueberry muffin", made.itemDesc);
        assertFalse("one-time switch turned off", made.oneTime);

        // back from the new QR's details to the item QR list
        Robolectric.buildActivity(ItemQrCodeDetailsActivity.class, details).setup().get().onBackPressed();
        home.newIntent(awaitStarted(HomeActivity.class));
        await(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("Muffin", rowText(list, before, R.id.nameTextView));
    }

    @Test
    public void createScreenRefusesNoFieldsAndAZeroPrice() throws Exception {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQrActivity.class).putExtra("action", "action_create");
        CreateQrActivity create = Robolectric.buildActivity(CreateQrActivity.class, intent).setup().get();
        click(create, R.id.createQrCodeButton);
        assertTrue(snackbars(create).contains(create.getString(R.string.err_qr_any_three)));
        type(create, R.id.amountEditText, "0");
        click(create, R.id.createQrCodeButton);
        assertTrue(snackbars(create).contains(create.getString(R.string.err_qr_amt)));
    }

    @Test
    public void amountIsEditedInPlaceAndFormattedOnLeavingIt() throws Exception {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQrActivity.class).putExtra("action", "action_create");
        CreateQrActivity create = Robolectric.buildActivity(CreateQrActivity.class, intent).setup().get();
        android.widget.EditText amount = create.findViewById(R.id.amountEditText);
        type(create, R.id.amountEditText, "12.34");
        String typed = amount.getText().toString();
        int at = typed.indexOf('1');
        amount.getText().insert(at, "5");
        assertEquals(typed.substring(0, at) + "5" + typed.substring(at), amount.getText().toString());
        amount.requestFocus();
        create.findViewById(R.id.descriptionEditText).requestFocus();
        assertEquals("S$512.34", amount.getText().toString());
    }

    @Test
    public void editedItemQrIsHeldByTheServer() throws Exception {
        HomeActivity activity = home();
        RecyclerView list = itemQrTab(activity);
        row(list, 0).findViewById(R.id.editTextView).performClick();
        CreateQrActivity edit = Robolectric.buildActivity(CreateQrActivity.class, awaitStarted(CreateQrActivity.class)).setup().get();
        assertEquals(rowText(list, 0, R.id.nameTextView), ((TextView) edit.findViewById(R.id.itemNameEditText)).getText().toString());
        type(edit, R.id.itemNameEditText, "Kopi O");
        click(edit, R.id.createQrCodeButton);
        awaitStarted(ItemQrCodeDetailsActivity.class);
        State state = AppRun.server.state();
        assertEquals("Kopi O", state.qrs(state.user(Seed.ORG1, Seed.OWNER1).org).get(0).itemName);
    }

    /** Taps a row's delete and confirms it in the dialog. */
    static void deleteRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.deleteTextView).performClick();
        confirm();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An item QR of ORG1 that only the calling test uses. */
    static State.Qr ownQr(String name) {
        AppRun.startServer();
        State state = AppRun.server.state();
        return Seed.qr(state, state.user(Seed.ORG1, Seed.OWNER1).org, name, 100, "", false, System.currentTimeMillis());
    }

    @Test
    public void failedDeleteShowsTheServersRefusal() throws Exception {
        State.Qr mine = ownQr("Bagel");
        HomeActivity activity = home();
        RecyclerView list = itemQrTab(activity);
        State state = AppRun.server.state();
        int position = state.qrs(mine.org).indexOf(mine);
        synchronized (state) {
            // deleted meanwhile on another device
            state.qrs.remove(mine);
        }
        deleteRow(list, position);
        String refused = activity.getString(R.string.err_req_not_available);
        await(() -> refused.equals(dialogMessage()));
        assertEquals(refused, dialogMessage());
    }

    @Test
    public void manageListDeletesTheSelectedItemQr() throws Exception {
        State.Qr mine = ownQr("Pretzel");
        HomeActivity activity = home();
        RecyclerView list = itemQrTab(activity);
        click(activity, R.id.manageTextView);
        ManageItemQRActivity manage = Robolectric.buildActivity(ManageItemQRActivity.class,
                awaitStarted(ManageItemQRActivity.class)).setup().get();
        RecyclerView rows = manage.findViewById(R.id.recyclerView);
        assertEquals(list.getAdapter().getItemCount(), rows.getAdapter().getItemCount());
        // delete with nothing picked is refused
        shadowOf(manage).clickMenuItem(R.id.menuDelete);
        assertEquals(manage.getString(R.string.err_select_at_least_1_qr), ShadowToast.getTextOfLatestToast());

        State state = AppRun.server.state();
        row(rows, state.qrs(mine.org).indexOf(mine)).performClick();
        shadowOf(manage).clickMenuItem(R.id.menuDelete);
        confirm();
        Intent back = awaitStarted(HomeActivity.class);
        assertNull(state.qr(mine.org, mine.id));
        assertEquals(ItemQRListFragment.class.getName(), back.getStringExtra("go_to"));
    }

    @Test
    public void itemQrDetailsShowItsQrAndPreviewIt() throws Exception {
        HomeActivity activity = home();
        RecyclerView list = itemQrTab(activity);
        row(list, 0).findViewById(R.id.relativeLayout1).performClick();
        ItemQrCodeDetailsActivity details = Robolectric.buildActivity(ItemQrCodeDetailsActivity.class,
                awaitStarted(ItemQrCodeDetailsActivity.class)).setup().get();
        ImageView qr = details.findViewById(R.id.qrImageView);
        ImageView item = details.findViewById(R.id.itemImageView);
        // the payment QR is built on the device, the item's QR image comes from getQrImage
        await(() -> qr.getDrawable() != null && item.getDrawable() != null);
        assertNotNull(qr.getDrawable());
        assertNotNull(item.getDrawable());
        assertEquals(rowText(list, 0, R.id.nameTextView), ((TextView) details.findViewById(R.id.itemNameTextView)).getText().toString());

        item.performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ItemQRPreviewActivity shown = Robolectric.buildActivity(ItemQRPreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.qrImageView)).getDrawable());
    }
}
