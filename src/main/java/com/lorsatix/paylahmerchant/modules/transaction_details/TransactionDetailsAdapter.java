/*
 * Shows a list of Transaction records as detail rows in a RecyclerView. onCreateViewHolder
 * inflates item_txn_detail, stores the parent's Context and builds a ViewHolder, whose constructor
 * binds the views and sets their typeface. onBindViewHolder then hands each row to
 * bindTransactionToHolder, which fills it from the transaction at that position. txnType decides
 * the row content: payouts and refunds show a negated amount in the accent colour, while other
 * types show the amount as stored, plus collector and item details. The constructor picks the date
 * format once from the locale, and the stored country picks the brand icon.
 */
package com.lorsatix.paylahmerchant.modules.transaction_details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.Transaction;

import app.sdk.core.AppPreferences;

import app.ui.FontUtils;
import app.ui.PaymentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the list of transaction items
 */
public class TransactionDetailsAdapter extends RecyclerView.Adapter {


    /**
     * Backing list of Transaction objects. It has a raw type, so each entry is cast at bind time.
     * The constructor replaces this empty list with the caller's list, and getItemCount calls
     * size() on it, so the caller must not pass null.
     */
    private List transactions = new ArrayList<>();
    /**
     * Final and chosen once in the constructor, so every row of this adapter uses the same
     * pattern.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Set from the parent in onCreateViewHolder and used during binding for colours and formatted
     * strings. RecyclerView creates a holder before binding it, so the field is set by then.
     */
    private Context context;
    /**
     * Only compared against "GIRO" when choosing the collected-date string.
     */
    public String paymentMethod;

    public TransactionDetailsAdapter(List transactions, String paymentMethod) {
        this.transactions = transactions;
        this.paymentMethod = paymentMethod;
        // The English locale gives a day-month-year pattern. Any other locale gives a year-first
        // pattern with 年 and 日 markers.
        if (PaymentUtils.getLocale().equals(Locale.ENGLISH))
            this.dateFormat = PaymentUtils.getDateFormat("dd MMM yyyy");
        else
            this.dateFormat = PaymentUtils.getDateFormat("yyyy年 MMM dd日");
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning this adapter's ViewHolder.
        bindTransactionToHolder((ViewHolder) holder, position);
    }

    public void bindTransactionToHolder(ViewHolder holder, int position) {
        // Unchecked cast: each list element must be a Transaction, or binding throws
        // ClassCastException.
        Transaction transaction = (Transaction) transactions.get(position);

        // new Date takes txnDate as epoch milliseconds. The same value feeds
        // PaymentUtils.formatTime for the time part of each status line.
        String txnDate = dateFormat.format(new Date(transaction.txnDate));


        // equals is called on txnType, so a null type throws here. Any type other than PAYOUT or
        // REFUND falls through to the collected branch.
        if (transaction.txnType.equals("PAYOUT")) {
            holder.txnStatusLabelTextView.setText(R.string.sent);
            // Negation flips the stored sign before formatting; for example, 2500 becomes -2500.
            // Billing and description rows are hidden for payouts.
            holder.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount * -1L));
            holder.amountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.billingNoLabelTextView.setVisibility(View.GONE);
            holder.billingNoTextView.setVisibility(View.GONE);
            holder.descriptionLabelTextView.setVisibility(View.GONE);
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.txnStatusDateTextView.setText(context.getString(R.string.dynamic_on_date_at_time, txnDate, PaymentUtils.formatTime(transaction.txnDate)));
        } else if (transaction.txnType.equals("REFUND")) {

            // The four branches cover every combination of channelType "M" versus any other value
            // and currStatusCode 615 versus any other code. For example, channel M with 615 shows
            // refund_in_progress, while a non-M channel with any code but 615 shows
            // refunded_portal.
            if (transaction.channelType.equals("M") &&
                    transaction.currStatusCode != 615) {
                holder.txnStatusLabelTextView.setText(R.string.refunded);
            } else if (transaction.channelType.equals("M") &&
                    transaction.currStatusCode == 615) {
                holder.txnStatusLabelTextView.setText(R.string.refund_in_progress);
            } else if (!transaction.channelType.equals("M") &&
                     transaction.currStatusCode == 615) {
                holder.txnStatusLabelTextView.setText(R.string.refund_in_progress_portal);
            } else if(!transaction.channelType.equals("M") &&
                    transaction.currStatusCode != 615) {
                holder.txnStatusLabelTextView.setText(R.string.refunded_portal);
            }

            holder.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount * -1L));
            holder.amountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.billingNoTextView.setText(transaction.billNumber);
            holder.txnStatusDateTextView.setText(context.getString(R.string.dynamic_on_date_at_time, txnDate, PaymentUtils.formatTime(transaction.txnDate)));

            // Remarks appear only when present. An empty or null value hides the description
            // label.
            if (TextUtils.isEmpty(transaction.remarks)) {
                holder.descriptionLabelTextView.setVisibility(View.GONE);
            } else {
                holder.descriptionLabelTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setText(transaction.remarks);
            }

        } else {

            // Both branches build the status line from collectedBy, the date and the time.
            // Refunded transactions get the received label and the others get collected, and only
            // for the latter does paymentMethod GIRO switch the string.
            if (transaction.isRefunded)
            {
                holder.txnStatusLabelTextView.setText(R.string.received);
                holder.txnStatusDateTextView.setText(context.getString(R.string.dynamic_collected_by_user_on_date_at_time, transaction.collectedBy, txnDate, PaymentUtils.formatTime(transaction.txnDate)));
            }

            else

                {
                    holder.txnStatusLabelTextView.setText(R.string.collected);

                    // The constant comes first, so a null paymentMethod simply takes the default
                    // string.
                    if("GIRO".equals(paymentMethod)){
                        holder.txnStatusDateTextView.setText(context.getString(R.string.dynamic_collected_by_user_on_date_at_time_giro, transaction.collectedBy, txnDate, PaymentUtils.formatTime(transaction.txnDate)));
                    } else {
                        holder.txnStatusDateTextView.setText(context.getString(R.string.dynamic_collected_by_user_on_date_at_time, transaction.collectedBy, txnDate, PaymentUtils.formatTime(transaction.txnDate)));
                    }
                }

            // Item name and description rows appear only for item QR transactions, and each is
            // hidden on its own when its text is empty. The VISIBLE calls restore rows that a
            // recycled holder may have hidden.
            if (transaction.isItemQR) {

                //to set item name
                if (TextUtils.isEmpty(transaction.itemName)) {
                    holder.itemNameTextView.setVisibility(View.GONE);
                    holder.itemNameLabelTextView.setVisibility(View.GONE);
                } else {
                    holder.itemNameLabelTextView.setVisibility(View.VISIBLE);
                    holder.itemNameTextView.setVisibility(View.VISIBLE);
                    holder.itemNameTextView.setText(transaction.itemName);
                }

                //to set item description
                if (TextUtils.isEmpty(transaction.itemDesc)) {
                    holder.itemDescTextView.setVisibility(View.GONE);
                    holder.itemDescLabelTextView.setVisibility(View.GONE);
                } else {
                    holder.itemDescLabelTextView.setVisibility(View.VISIBLE);
                    holder.itemDescTextView.setVisibility(View.VISIBLE);
                    holder.itemDescTextView.setText(transaction.itemDesc);
                }


            } else {
                holder.itemNameTextView.setVisibility(View.GONE);
                holder.itemNameLabelTextView.setVisibility(View.GONE);
                holder.itemDescLabelTextView.setVisibility(View.GONE);
                holder.itemDescTextView.setVisibility(View.GONE);
            }

            // Here the amount is formatted without negation, and both description rows are hidden.
            holder.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(transaction.amount));
            holder.billingNoTextView.setText(transaction.billNumber);
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.descriptionLabelTextView.setVisibility(View.GONE);
        }

        // Prefers consumerTransId and falls back to the reference number when it is null or empty.
        // For example, an empty consumerTransId with txnRefNo 12345 shows 12345.
        holder.txnIdTextView.setText(TextUtils.isEmpty(transaction.consumerTransId) ? String.valueOf(transaction.txnRefNo) : String.valueOf(transaction.consumerTransId));
        // Shows only the last four digits of the reference number, as returned by the Transaction
        // model.
        holder.collectionIdTextView.setText(transaction.getLastFourDigitsOfTransRefNo());

        // The country decides the brand mapping: SG maps PAY, ALP and WXP, and every other country
        // maps FPS, ALP and WXP. An unmatched brand leaves the image view unchanged.
        if(AppPreferences.getInstance().getCountry().equals("SG")) {
            if(transaction.paymentBrand.equals("PAY")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.paynow);
            } else if(transaction.paymentBrand.equals("ALP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.alipay);
            } else if(transaction.paymentBrand.equals("WXP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.wechat);
            }
        } else{
            if(transaction.paymentBrand.equals("FPS")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.fps);
            } else if(transaction.paymentBrand.equals("ALP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.alipay);
            } else if(transaction.paymentBrand.equals("WXP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.wechat);
            }


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's Context for bindTransactionToHolder, which needs it for colours and
        // string resources.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txn_detail, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txnStatusLabelTextView)
        TextView txnStatusLabelTextView;
        @BindView(R.id.amountTextView)
         TextView amountTextView;
        @BindView(R.id.txnStatusDateTextView)
         TextView txnStatusDateTextView;
        @BindView(R.id.collectionIdLabelTextView)
         TextView collectionIdLabelTextView;
        @BindView(R.id.collectionIdTextView)
         TextView collectionIdTextView;
        @BindView(R.id.txnIdLabelTextView)
         TextView txnIdLabelTextView;
        @BindView(R.id.txnIdTextView)
         TextView txnIdTextView;
        @BindView(R.id.billingNoLabelTextView)
         TextView billingNoLabelTextView;
        @BindView(R.id.billingNoTextView)
         TextView billingNoTextView;
        @BindView(R.id.descriptionLabelTextView)
         TextView descriptionLabelTextView;
        @BindView(R.id.descriptionTextView)
         TextView descriptionTextView;
        @BindView(R.id.lblPaymentMethodTextView)
         TextView lblPaymentMethodTextView;
        @BindView(R.id.paymentBrandImageView)
         ImageView paymentBrandImageView;
        @BindView(R.id.itemNameLabelTextView)
         TextView itemNameLabelTextView;
        @BindView(R.id.itemNameTextView)
         TextView itemNameTextView;
        @BindView(R.id.itemDescLabelTextView)
         TextView itemDescLabelTextView;
        @BindView(R.id.itemDescTextView)
         TextView itemDescTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the typeface calls, because they dereference the bound
            // fields. Each label and value then gets the typeface from FontUtils.
            ButterKnife.bind(this, itemView);
            collectionIdTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            txnStatusDateTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            amountTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            collectionIdLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            collectionIdTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            lblPaymentMethodTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            txnIdLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            txnIdTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            billingNoLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            billingNoTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            descriptionLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            descriptionTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            txnStatusLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            collectionIdLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));

            itemNameLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            itemDescLabelTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            itemNameTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
            itemDescTextView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
        }
    }
}
