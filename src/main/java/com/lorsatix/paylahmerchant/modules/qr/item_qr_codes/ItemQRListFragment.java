/*
 * Shows the merchant's item QR codes in a list driven by ItemQrCodePresenter, which fetches the
 * data and calls back into this view through ItemQrView. A load starts when the page becomes
 * visible to the user; the presenter then calls showList or showEmptyState, and showList builds a
 * fresh adapter over the presenter's list. A row tap opens details and edit opens
 * CreateQrActivity. Delete asks for confirmation before the presenter sends the request, and the
 * manage label opens ManageItemQRActivity with the whole list. markNewQrCreated sets a flag that
 * the next showList consumes.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.modules.qr.create_qr.CreateQrActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.ItemQrCodeDetailsActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr.ManageItemQRActivity;
import com.lorsatix.webapilibrary.model.QRInfo;

import analytics.AnalyticsTracker;
import contract.ItemQrPresenter;
import contract.ItemQrView;
import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemQRListFragment extends BaseFragment implements ItemQrView, ItemQrCodeAdapter.ItemClickListener, ItemQrCodeAdapter.ItemActionListener, View.OnClickListener {

    // #ui
    @BindView(R.id.manageTextView)
    TextView manageTextView;
    @BindView(R.id.noDataTextView)
    TextView noDataTextView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ItemQrCodeAdapter adapter;
    private ItemQrPresenter presenter;

    // #state
    private boolean newQrPending;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created in onCreate so it exists before any view callback; it holds this fragment as its
        // ItemQrView.
        presenter = new ItemQrCodePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_my_qr_codes, viewGroup, false);
        // Binding must come first because the setup steps below use the bound view fields.
        bindViews(view);

        setupViews();
        setupListeners();
        applyFonts();
        return view;
    }

    @Override
    public void showList() {
        // An empty presenter list shows the empty state and leaves the adapter and the stored
        // count untouched.
        if (presenter.getQrList().size() == 0) {
            showEmptyState(true);
            return;
        }
        showEmptyState(false);
        // The label is written into the shared QRInfo, so the adapter's status check shows it,
        // since it treats anything other than "Active" as new. The flag is then cleared so only
        // one load is affected.
        if (newQrPending) {
            QRInfo newInfo = (QRInfo) presenter.getQrList().get(0);
            newInfo.status = getString(R.string.new_text);
            presenter.getQrList().set(0, newInfo);
            newQrPending = false;
        }
        // The stored count is the size of the list just shown; for example, 3 items stores 3.
        AppPreferences.getInstance().setQrListCount(presenter.getQrList().size());
        noDataTextView.setVisibility(View.GONE);
        // The adapter gets the presenter's list itself, and this fragment serves as both its item
        // listener and its action listener.
        adapter = new ItemQrCodeAdapter(presenter.getQrList(), getContext(), this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyState(boolean show) {
        // The null checks let this run while the view fields are null, as they are after unbind
        // clears them.
        if (show) {
            if (noDataTextView != null) {
                noDataTextView.setText(R.string.there_are_no_qr_codes_available);
                noDataTextView.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (manageTextView != null) {
                manageTextView.setVisibility(View.GONE);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (manageTextView != null) {
                manageTextView.setVisibility(View.VISIBLE);
            }
            if (noDataTextView != null) {
                noDataTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Quantity 1 picks the singular plural form and the second 1 fills in its number, since
        // each delete here removes one code.
        showToast(getResources().getQuantityString(R.plurals.dynamic_delete_multiple_qr_success, 1, 1), R.drawable.message);
    }

    // #ui
    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataTextView.setTypeface(FontUtils.getPrimaryTypeface(getContext()));
        manageTextView.setTypeface(FontUtils.getAccentTypeface(getContext()));
        // Stays hidden until showEmptyState(false) reveals it once a non-empty list arrives.
        manageTextView.setVisibility(View.GONE);
    }

    private void applyFonts() {
        TextViewUtils.applyFontSize(noDataTextView);
        TextViewUtils.applyFontSize(manageTextView);
    }

    private void setupListeners() {
        manageTextView.setOnClickListener(this);
    }

    // #ui
    @Override
    public void onDeleteClick(int position, QRInfo qrInfo) {
        // The single id is boxed as a Long in a one-item list, the shape removeQrCodes sends as
        // qrIds.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Long.valueOf(qrInfo.qrId));
        showDeleteConfirmation(getString(R.string.dynamic_delete_single_qr), getString(R.string.dynamic_delete_single_qr_desc), arrayList);
    }

    @Override
    public void onEditClick(int position, QRInfo qrInfo) {
        AnalyticsTracker.getInstance().trackEvent("ppc:dtl");
        Intent intent = new Intent(getContext(), CreateQrActivity.class);
        intent.putExtra("action", "action_edit");
        // The QRInfo is looked up by position in the presenter's list rather than taken from the
        // argument.
        intent.putExtra("qr_info", presenter.getQrInfo(position));
        openActivityWithIntent(intent, false);
    }

    @Override
    public void onItemClick(int position, QRInfo qrInfo) {
        AnalyticsTracker.getInstance().trackEvent("ppc:dtl");
        Intent intent = new Intent(getContext(), ItemQrCodeDetailsActivity.class);
        // Row clicks from the adapter pass a null QRInfo, so the item comes from the presenter by
        // position.
        intent.putExtra("qr_info", presenter.getQrInfo(position));
        openActivityWithIntent(intent, false);
    }

    // #ui
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), ManageItemQRActivity.class);
        // The cast requires the presenter's list to be an ArrayList so it can be passed as the
        // parcelable extra.
        intent.putParcelableArrayListExtra("item_qr_list", (ArrayList) presenter.getQrList());
        openActivityWithIntent(intent, false);
    }

    public void markNewQrCreated() {
        newQrPending = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is shown and the hint says the user can see it, so a hidden
        // page does not fetch.
        if (isVisible() && isVisibleToUser) {
            refreshQrList();
        }
    }

    public void refreshQrList() {
        // Uses noDataTextView without a null check, so the views must already be bound.
        noDataTextView.setVisibility(View.GONE);
        presenter.loadQrList();
    }

    // #private
    private void showDeleteConfirmation(String title, String message, List qrIds) {
        AlertDialogHelper alert = new AlertDialogHelper(getContext());
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setNegativeButtonResId(R.string.cancel);
        // Only the positive button deletes; cancel just closes the dialog, and
        // setCancelable(false) stops dismissal by other means.
        alert.setPositiveButtonResWithCallback(R.string.delete, (which, text) -> deleteQrCodes(qrIds, which, text));
        alert.setCancelable(false);
        alert.show();
    }

    private void deleteQrCodes(List qrIds, int which, String text) {
        // The button index and text from the dialog callback are not used.
        presenter.removeQrCodes(qrIds);
    }

    public static ItemQRListFragment newInstance() {
        ItemQRListFragment fragment = new ItemQRListFragment();
        // The arguments bundle is empty, and the fragment reads no arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
