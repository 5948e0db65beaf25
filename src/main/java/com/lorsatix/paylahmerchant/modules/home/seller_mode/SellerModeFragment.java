/*
 * Shows the live transaction list while seller mode runs and ends the mode through a presenter.
 * Transactions live in the MyApplication instance. The fragment builds a SellerModeAdapter over
 * app.getTransactions() and registers a TransactionListener with the application, so additions and
 * updates turn into adapter notify calls. The presenter, created in onCreate, receives stop-button
 * and row-selection events, and the fragment implements the view callbacks openTransactionDetails,
 * setDate and onSellerModeEnded. The item count decides whether an empty-state card or a
 * single-transaction note is shown, and returning from the inbox hides the unread indicator.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.SellerModePresenter;
import mvp.SellerModeView;
import sellermode.SellerModePresenterImpl;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.lorsatix.paylahmerchant.modules.transaction_details.TransactionDetailsActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

import analytics.AnalyticsTracker;

public class SellerModeFragment extends BaseFragment implements SellerModeView, View.OnClickListener, SellerModeAdapter.ItemClickListener
{
    /**
     * Request code for the inbox screen; onActivityResult matches it to hide the unread indicator.
     */
    private final int inboxRequestCode = 101;
    private MyApplication app;
    private SellerModeAdapter transactionAdapter;

    /**
     * Created in onCreate with this fragment as its view, so it exists before any view callback
     * runs.
     */
    SellerModePresenter presenter;

    @BindView(R.id.toolbarLayout) ConstraintLayout toolbarLayout;
    @BindView(R.id.toolbarTitleTextView) TextView toolbarTitleTextView;
    @BindView(R.id.toolbarLogoImageView) ImageView toolbarLogoImageView;
    @BindView(R.id.addImageView) ImageView addImageView;
    @BindView(R.id.sellerModeButton) Button stopSellerModeButton;
    @BindView(R.id.editTextView) TextView editTextView;
    @BindView(R.id.inboxImageView) ImageView inboxImageView;
    @BindView(R.id.inboxIndicatorImageView) ImageView inboxIndicatorImageView;
    @BindView(R.id.toolbarDivider) View toolbarDivider;
    @BindView(R.id.dateTextView) TextView dateTextView;
    @BindView(R.id.transactionRecyclerView) RecyclerView transactionRecyclerView;
    @BindView(R.id.singleTransactionTextView) TextView singleTransactionTextView;
    @BindView(R.id.noTransactionsCardView) CardView noTransactionsCardView;
    @BindView(R.id.noTransactionTextView) TextView noTransactionTextView;
    @BindView(R.id.noTransactionDescTextView) TextView noTransactionDescTextView;


    public static SellerModeFragment newInstance()
    {
        Bundle args = new Bundle();
        SellerModeFragment fragment = new SellerModeFragment();
        // The bundle is empty, but setting it makes getArguments return a non-null bundle.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void openTransactionDetails(String payChannelType)
    {
        Intent transactionDetailsIntent = new Intent(getContext(), TransactionDetailsActivity.class);
        // Details and type are read from the presenter at call time, while the channel type comes
        // from the caller.
        transactionDetailsIntent.putExtra("transaction_details", presenter.getTransactionDetails());
        transactionDetailsIntent.putExtra("transaction_type", presenter.getTransactionType());
        transactionDetailsIntent.putExtra("key_pay_channel_type", payChannelType);
        openActivityWithIntent(transactionDetailsIntent, false);
    }

    @Override
    public void setDate(String date)
    {
        dateTextView.setText(date);
    }

    public void setNoTransactionsVisible(boolean show)
    {
        if (show)
        {
            noTransactionsCardView.setVisibility(View.VISIBLE);
        }
        else
        {
            noTransactionsCardView.setVisibility(View.GONE);
        }
    }

    public void setSingleTransactionVisible(boolean show)
    {
        if (show)
        {
            singleTransactionTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            singleTransactionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code counts, so leaving the inbox by any route hides the unread dot.
        if (requestCode == inboxRequestCode)
        {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application object holds the transaction list, totals and session state that the
        // rest of this fragment reads.
        app = (MyApplication) getActivity().getApplication();
        presenter = new SellerModePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.seller_mode_layout_new, container, false);
        // applyStyles, applyTextSizes and setClickListeners all touch bound view fields, so they
        // must run after bindViews.
        super.bindViews(rootView);
        applyStyles();
        applyTextSizes();
        setClickListeners();
        return rootView;
    }

    /**
     * Zero rows shows the empty card, exactly one row shows the single-transaction note, and two
     * or more hide both. Exceptions, for example when the adapter is not built yet, are printed,
     * and no visibility changes.
     */
    private void updateEmptyState()
    {
        try
        {
            if (transactionAdapter.getItemCount() == 0)
            {
                setNoTransactionsVisible(true);
                setSingleTransactionVisible(false);
            }
            else if (transactionAdapter.getItemCount() == 1)
            {
                setNoTransactionsVisible(false);
                setSingleTransactionVisible(true);
            }
            else
            {
                setNoTransactionsVisible(false);
                setSingleTransactionVisible(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSellerModeEnded()
    {
        // Lets the window sleep again once seller mode ends.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The total is read after clearSession, so the amount extra holds whatever MyApplication
        // returns at that point.
        app.clearSession();

        AnalyticsTracker.getInstance().trackEvent("smd:end");

        Intent endedIntent = new Intent(getContext(), SellerModeSummaryActivity.class);
        endedIntent.putExtra("amount", app.getTotalAmount());

        startActivity(endedIntent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroyView()
    {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        // Detaches the listener from the application before the base class tears down the view.
        myApplication.clearTransactionListener();
        transactionListener = null;
        super.onDestroyView();

    }

    private void setClickListeners()
    {
        stopSellerModeButton.setOnClickListener(this);
        inboxImageView.setOnClickListener(this);
    }

    private void setupRecyclerView()
    {
        // The adapter wraps the application's own list, so later changes to it appear once the
        // notify methods run; the empty state is set from the initial size.
        transactionAdapter = new SellerModeAdapter(app.getTransactions(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        transactionRecyclerView.setLayoutManager(layoutManager);
        transactionRecyclerView.setAdapter(transactionAdapter);
        updateEmptyState();
    }

    private void applyStyles()
    {

        toolbarLogoImageView.setVisibility(View.GONE);
        editTextView.setVisibility(View.GONE);
        toolbarTitleTextView.setVisibility(View.GONE);
        toolbarDivider.setVisibility(View.GONE);

        AnalyticsTracker.getInstance().trackEvent("smd:opr");

        Context context = getContext();
        dateTextView.setTypeface(FontUtils.getSemiBoldTypeface(context));
        singleTransactionTextView.setTypeface(FontUtils.getRegularTypeface(context));
        stopSellerModeButton.setTypeface(FontUtils.getBoldTypeface(context));
        noTransactionTextView.setTypeface(FontUtils.getBoldTypeface(context));
        noTransactionDescTextView.setTypeface(FontUtils.getRegularTypeface(context));

        toolbarLayout.setBackgroundResource(R.color.sellerModeTopBackground);
        inboxImageView.setImageResource(R.drawable.ic_inbox_white);
        addImageView.setVisibility(View.INVISIBLE);

        stopSellerModeButton.setText(R.string.stop_seller_mode);
        stopSellerModeButton.setBackgroundResource(R.drawable.rect_rounded_corner_color_white);
        stopSellerModeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        // The unread dot appears only when the stored unread count is positive.
        if (AppPreferences.getInstance().getNotificationUnreadCount() > 0)
        {
            inboxIndicatorImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }


    private void applyTextSizes()
    {
        TextViewUtils.decreaseFontSize(dateTextView);
        TextViewUtils.decreaseFontSize(singleTransactionTextView);
    }

    @Override
    public void onStop()
    {
        // isPasscodeSet is cleared before the base call here, and set again only after the base
        // call in onStart.
        MyApplication.isPasscodeSet = false;
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MyApplication.isPasscodeSet = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before the listener is registered, because listener callbacks call
        // notify methods on transactionAdapter.
        setupRecyclerView();
        presenter.start();
        // The field is null only after onDestroyView; on first creation the field initializer has
        // already built a listener.
        if (transactionListener == null)
        {
            transactionListener = createTransactionListener();
        }
        app.setTransactionListener(transactionListener);
    }



    /**
     * Called with the index that the application reports for an updated transaction; exceptions
     * from the notify call are printed, not rethrown.
     */
    public void refreshTransactionAt(int position)
    {
        try
        {
            transactionAdapter.notifyItemChanged(position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Treats each addition as one new row at position 0 and marks rows 1 through size-1 as
     * changed. For example, with 4 transactions it inserts at 0 and changes 1, 2 and 3. It then
     * scrolls to the top and recomputes the empty and single-row state.
     */
    public void refreshAllTransactions()
    {
        try
        {
            transactionAdapter.notifyItemInserted(0);
            for (int i=1; i < app.getTransactions().size(); i++)
            {
                transactionAdapter.notifyItemChanged(i);
            }

            // transactionRecyclerView is null once the view bindings have been cleared.
            if (transactionRecyclerView != null)
            {
                transactionRecyclerView.scrollToPosition(0);
            }

            updateEmptyState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created with the fragment, registered in onViewCreated and cleared in onDestroyView. It is
     * created again in onViewCreated when the view is recreated.
     */
    private MyApplication.TransactionListener transactionListener = createTransactionListener();

    /**
     * Additions route to refreshAllTransactions and updates route to refreshTransactionAt with the
     * reported index.
     */
    private MyApplication.TransactionListener createTransactionListener()
    {
        return new MyApplication.TransactionListener()
    {
        @Override
        public void onTransactionAdded()
        {
            refreshAllTransactions();

        }

        @Override
        public void onTransactionUpdated(int index)
        {
            refreshTransactionAt(index);
        }
    };
    }

    @Override
    public void onItemClick(int position)
    {
        // Checks the position against the application's current list, because the position was
        // captured at bind time and the list may have changed since.
        if (app.getTransactions() != null && app.getTransactions().size() > position)
        {
            presenter.onTransactionSelected(app.getTransaction(position));
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.sellerModeButton)
        {
            // Stopping is handed to the presenter.
            presenter.stopSellerMode();
        }
        else if (id == R.id.inboxImageView)
        {
            AnalyticsTracker.getInstance().trackEvent("ntf:inb");

            // The static authentication flag is set before the inbox opens; the inbox result later
            // hides the unread dot.
            MyApplication.isAuthenticated = true;
            Intent inboxIntent = new Intent(getContext(), InboxActivity.class);
            openActivityForResult(inboxIntent, false, inboxRequestCode);
        }
    }
}
