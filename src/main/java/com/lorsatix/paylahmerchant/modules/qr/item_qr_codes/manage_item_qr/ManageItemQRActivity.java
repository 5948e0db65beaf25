/*
 * Lets the user pick QR codes from a list passed in the launching intent and delete them. onCreate
 * sets up the toolbar and hands the list to the presenter. The presenter calls back onItemsLoaded,
 * which builds the adapter in selection mode. After deletion it calls onDeleteSuccess, which goes
 * back to the home screen with a count message. Menu and click handlers all use the adapter, which
 * is set only in onItemsLoaded.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.ItemQRListFragment;
import com.lorsatix.webapilibrary.model.QRInfo;

import app.ui.FontUtils;
import app.ui.StyledTypefaceSpan;

import java.util.List;

import manageqr.ManageItemQRPresenter;
import manageqr.ManageItemQRPresenterImpl;
import manageqr.ManageItemQRView;

public class ManageItemQRActivity extends BaseActivity implements ManageItemQRView, ItemQrCodeNoSwipeAdapter.ItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    private ItemQrCodeNoSwipeAdapter adapter;
    private ManageItemQRPresenter presenter;

    private void applyTypefaceToMenuItem(MenuItem item, Typeface typeface) {
        SpannableString title = new SpannableString(item.getTitle());
        // The span runs from 0 to the title's length, so every character takes the given typeface.
        title.setSpan(new StyledTypefaceSpan("", typeface), 0, title.length(), 18);
        item.setTitle(title);
    }

    private void showDeleteConfirmDialog(String title, String message, List ids) {
        AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
        dialogHelper.setTitle(title);
        dialogHelper.setMessage(message);
        dialogHelper.setNegativeButtonResId(R.string.cancel);
        // The ids are captured when the dialog is built, so the deletion uses the selection as it
        // was when delete was pressed.
        dialogHelper.setPositiveButtonResWithCallback(R.string.delete, (which, text) -> {
            this.deleteItems(ids, which, text);
        });
        dialogHelper.setCancelable(false);
        dialogHelper.show();
    }

    private void updateSelectionMode(boolean selectionMode) {
        // Selections are cleared before the mode change, so the notifyDataSetChanged in
        // setSelectionMode redraws rows with no stale ticks.
        this.adapter.clearSelections();
        this.adapter.setSelectionMode(selectionMode);
    }

    private void deleteItems(List ids, int which, String text) {
        this.presenter.deleteQrCodes(ids);
    }

    private void setupToolbar() {
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setTitle("");
        this.toolbarTitleTextView.setText(R.string.manage_item_qr);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_grey);
        this.toolbarTitleTextView.setTypeface(FontUtils.getPrimaryTypeface(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Only one of the select-all and unselect-all items is visible at a time, and these two
     * methods flip between them.
     */
    private void showSelectAllItem() {
        this.toolbar.getMenu().findItem(R.id.menuSelectAll).setVisible(true);
        this.toolbar.getMenu().findItem(R.id.menuUnSelectAll).setVisible(false);
    }

    private void showUnselectAllItem() {
        this.toolbar.getMenu().findItem(R.id.menuSelectAll).setVisible(false);
        this.toolbar.getMenu().findItem(R.id.menuUnSelectAll).setVisible(true);
    }

    @Override
    public void onItemClick(int position, QRInfo info) {
        // After the toggle, a full selection shows unselect-all and anything less shows
        // select-all; with 4 rows, the fourth tick switches to unselect-all.
        this.adapter.toggleSelection(position);
        if (this.adapter.getSelectedItemCount() == this.adapter.getItemCount()) {
            this.showUnselectAllItem();
        } else {
            this.showSelectAllItem();
        }

    }

    public List getSelectedQRIds() {
        return this.adapter.getSelectedIds();
    }

    @Override
    public void onDeleteSuccess() {
        this.overridePendingTransition(0, R.anim.right_out);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(536870912);
        intent.addFlags(67108864);
        // The home screen receives the fragment class name under go_to and a pluralised success
        // text under message.
        intent.putExtra("go_to", ItemQRListFragment.class.getName());
        // The selected count picks both the plural form and the number shown, so with 3 selected
        // the form for 3 is used with 3 filled in; the selection must still be intact when this
        // runs.
        intent.putExtra("message", this.getResources().getQuantityString(R.plurals.dynamic_delete_multiple_qr_success, this.adapter.getSelectedItemCount(),
                this.adapter.getSelectedItemCount()));

        this.launchActivityWithAnimation(intent, true, 0, false);
    }

    @Override
    public void onItemsLoaded() {
        this.adapter = new ItemQrCodeNoSwipeAdapter(this.presenter.getItems(), this, this);
        this.recyclerView.setAdapter(this.adapter);
        // The screen opens directly in selection mode with nothing selected.
        this.updateSelectionMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_manage_item_qr);
        // Runs after setContentView because it uses the toolbar, title view and list from that
        // layout; it also gives the list its linear layout manager before any adapter is set.
        this.setupToolbar();
        this.presenter = new ManageItemQRPresenterImpl(this);
        // The QR list arrives under the item_qr_list extra and goes to the presenter rather than
        // straight to the adapter.
        this.presenter.loadItems(this.getIntent().getParcelableArrayListExtra("item_qr_list"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_manage_item_qr, menu);
        Typeface typeface = FontUtils.getTertiaryTypeface(this);

        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            Menu subMenu = item.getSubMenu();
            // Submenu items get the font first and then the parent item itself, so nested entries
            // match top-level ones.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); ++j) {
                    this.applyTypefaceToMenuItem(subMenu.getItem(j), typeface);
                }
            }

            this.applyTypefaceToMenuItem(item, typeface);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuDelete:
                // With nothing selected a toast is shown instead of a dialog; one selection uses
                // the single-item message, and more uses the message formatted with the count.
                if (this.adapter.getSelectedItemCount() != 0) {
                    if (this.adapter.getSelectedItemCount() == 1) {
                        this.showDeleteConfirmDialog(this.getString(R.string.dynamic_delete_single_qr), this.getString(R.string.dynamic_delete_single_qr_desc), this.getSelectedQRIds());
                    } else {
                        this.showDeleteConfirmDialog(this.getString(R.string.dynamic_delete_single_qr), this.getString(R.string.dynamic_delete_multiple_qr, this.adapter.getSelectedItemCount()), this.getSelectedQRIds());
                    }
                } else {
                    this.showToast(R.string.err_select_at_least_1_qr);
                }
                break;
            case R.id.menuSelectAll:
                // The menu items can swap right away, since selectAll leaves every row selected.
                this.adapter.selectAll();
                this.showUnselectAllItem();
                break;
            case R.id.menuUnSelectAll:
                this.adapter.unselectAll();
                this.showSelectAllItem();
                break;
            case android.R.id.home:
                this.onBackPressed();
        }

        // Returns true for every item id, including ids not handled above.
        return true;
    }
}
