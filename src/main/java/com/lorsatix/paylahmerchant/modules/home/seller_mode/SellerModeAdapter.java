/*
 * Feeds a list of Transaction objects into a RecyclerView, one item_transaction row per entry.
 * onCreateViewHolder captures the parent's Context and text sizes, which the ViewHolder
 * constructor and bindTransaction later read, so rows can only be built and bound after it has
 * run. bindTransaction picks the label, sign, colour and id text by transaction type. A click on a
 * row whose type is not PAYOUT is logged and passed to the ItemClickListener by position. The list
 * is stored, not copied, so getItemCount follows whatever the caller's list holds now.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.Transaction;

import app.sdk.core.LoggerRegistry;

import app.ui.FontUtils;
import app.ui.TextViewUtils;
import app.ui.PaymentUtils;

import java.util.List;

public class SellerModeAdapter extends RecyclerView.Adapter
{
    private Context       context;
    private List<Transaction> transactions;
    /**
     * Pixel dimensions divided by screen density, so they can be handed to TextView.setTextSize,
     * which reads a bare float as sp.
     */
    private float largeTextSize, bodyTextSize;

    private ItemClickListener listener;

    public SellerModeAdapter( List<Transaction> transactions, ItemClickListener listener)
    {
        this.transactions = transactions;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        context = parent.getContext();
        // Example: a 20dp dimension on a density-3 screen gives getDimension 60px; dividing by 3
        // yields 20, which setTextSize then applies as 20sp.
        float   scale       = context.getResources().getDisplayMetrics().density;
        bodyTextSize = context.getResources().getDimension(R.dimen.text_l) / scale;
        largeTextSize = context.getResources().getDimension(R.dimen.text_xl) / scale;
        // context must be assigned before the ViewHolder is built, because its constructor loads
        // typefaces with it.
        View    rowView     = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public int getItemCount()
    {
        // Reads the live list size; the fragment calls the notify methods after the list changes.
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindTransaction((ViewHolder) holder, position);
    }

    public void bindTransaction(final ViewHolder holder, final int position)
    {
        // position indexes the same list that getItemCount measures, and an out-of-range position
        // throws from List.get.
        final Transaction transaction = transactions.get(position);
        holder.timeTextView.setText(PaymentUtils.formatTime(transaction.txnDate));

        holder.transactionAmountTextView.setTextSize(largeTextSize);

        // txnType is dereferenced directly, so a null type throws here; any type other than PAYOUT
        // or REFUND is shown as a received payment.
        if (transaction.txnType.equals("PAYOUT"))
        {
            holder.payerNameTextView.setText(R.string.sent_to_account);

            // Payouts and refunds negate the amount so that outgoing money shows as negative; for
            // example, an amount of 500 is formatted from -500.
            holder.transactionAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount * -1L));

            holder.transactionAmountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            // Uses the same id choice as received payments below; if building that text throws,
            // the last four digits of the reference number and the collection-id label are used
            // instead.
            try
            {
                if (transaction.consumerTransId != null)
                {
                    holder.transactionNoTextView.setText(String.valueOf(transaction.consumerTransId));
                    holder.collectionIdLabelTextView.setText(context.getString(R.string.txn_id));
                }
                else
                {
                    holder.transactionNoTextView.setText(transaction.getLastFourDigitsOfTransRefNo());
                    holder.collectionIdLabelTextView.setText(context.getString(R.string.collection_id));
                }
            }
            catch (Exception e)
            {
                holder.transactionNoTextView.setText(transaction.getLastFourDigitsOfTransRefNo());
                holder.collectionIdLabelTextView.setText(context.getString(R.string.collection_id));
                e.printStackTrace();
            }

        }
        else if (transaction.txnType.equals("REFUND"))
        {
            holder.payerNameTextView.setText(context.getString(R.string.dynamic_refunded_to_payer, transaction.payerName));

            holder.transactionAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount * -1L));

            holder.transactionAmountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            // Refunds show the full reference number rather than only its last four digits.
            holder.transactionNoTextView.setText(String.valueOf(transaction.txnRefNo));
            holder.collectionIdLabelTextView.setText(context.getString(R.string.collection_id));
        }
        else
        {
            // Show the consumer transaction id when present, else the collection id
            try
            {
                if (transaction.consumerTransId != null)
                {
                    holder.transactionNoTextView.setText(String.valueOf(transaction.consumerTransId));
                    holder.collectionIdLabelTextView.setText(context.getString(R.string.txn_id));
                }
                else
                {
                    holder.transactionNoTextView.setText(transaction.getLastFourDigitsOfTransRefNo());
                    holder.collectionIdLabelTextView.setText(context.getString(R.string.collection_id));
                }
            }
            catch (Exception e)
            {
                holder.transactionNoTextView.setText(transaction.getLastFourDigitsOfTransRefNo());
                holder.collectionIdLabelTextView.setText(context.getString(R.string.collection_id));
                e.printStackTrace();
            }


            // Received payments keep the amount's own sign and use the neutral black_medium colour
            // instead of the accent colour.
            holder.payerNameTextView.setText(context.getString(R.string.dynamic_payer_has_paid, transaction.payerName));
            holder.transactionAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount));
            holder.transactionAmountTextView.setTextColor(ContextCompat.getColor(context, R.color.black_medium));
        }


        // The listener captures the transaction and position of this bind; binding the row again
        // replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Payout rows ignore clicks: only other types are logged and reported to the
                // listener.
                if (!transaction.txnType.equals("PAYOUT"))
                {
                    LoggerRegistry.getLogger().record(transaction);
                    listener.onItemClick(position);
                }
            }
        });
    }


    /**
     * An inner, non-static class so that its constructor can read the adapter's context, which
     * onCreateViewHolder sets just before constructing it.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.payerNameTextView) TextView payerNameTextView;
        @BindView(R.id.collectionIdLabelTextView) TextView collectionIdLabelTextView;
        @BindView(R.id.transactionAmountTextView) TextView transactionAmountTextView;
        @BindView(R.id.transactionNoTextView) TextView transactionNoTextView;
        @BindView(R.id.timeTextView) TextView timeTextView;
        @BindView(R.id.refundTextView) TextView refundTextView;

        ViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife fills the @BindView fields here, and the typeface calls below depend on
            // them being set.
            ButterKnife.bind(this, itemView);
            payerNameTextView.setTypeface(FontUtils.getRegularTypeface(context));
            collectionIdLabelTextView.setTypeface(FontUtils.getRegularTypeface(context));
            transactionNoTextView.setTypeface(FontUtils.getRegularTypeface(context));
            timeTextView.setTypeface(FontUtils.getRegularTypeface(context));
            transactionAmountTextView.setTypeface(FontUtils.getBoldTypeface(context));
            refundTextView.setTypeface(FontUtils.getRegularTypeface(context));

            refundTextView.setBackground(TextViewUtils.getVectorDrawable(context, R.drawable.ic_refund_triangle));
        }
    }


    /**
     * Implemented by the hosting screen; it receives the adapter position of a clicked row that is
     * not a payout.
     */
    interface ItemClickListener
    {
        void onItemClick(int position);
    }

}
