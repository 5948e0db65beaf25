/*
 * Adapts a list of QRInfo items to RecyclerView rows, each showing name, price, creation date and
 * status along with edit and delete actions. onCreateViewHolder inflates a row, and the ViewHolder
 * binds its views and fonts; bindViewHolder then fills them from the item at the given position.
 * Edit and delete go to the ItemActionListener with the bind-time position and item. A tap on the
 * row content goes to the ItemClickListener with the holder's current position and no item.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.QRInfo;

import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemQrCodeAdapter extends RecyclerView.Adapter {
    // #data
    private List items;
    private Context context;
    private ItemClickListener clickListener;
    private ItemActionListener actionListener;


    // #constructor
    public ItemQrCodeAdapter(List items, Context context, ItemClickListener clickListener, ItemActionListener actionListener) {
        // The list is kept by reference, not copied, so changes the owner makes to it show here.
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
    }

    // #adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qr_detail_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder is created by onCreateViewHolder as this class's ViewHolder, so the cast
        // holds.
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // #bind
    public void bindViewHolder(ViewHolder holder, int position) {
        final QRInfo qrInfo = (QRInfo) items.get(position);
        if (TextUtils.isEmpty(qrInfo.itemName)) {
            // An empty or null item name shows a fallback string.
            holder.nameTextView.setText(context.getString(R.string.no_item_name_specified));
        } else {
            holder.nameTextView.setText(qrInfo.itemName);
        }
        DateFormat dateFormat;
        // The English locale uses a day-month-year pattern with a short month name; any other
        // locale uses a year-first pattern.
        if (PaymentUtils.getLocale().equals(Locale.ENGLISH)) {
            dateFormat = PaymentUtils.getDateFormat("dd MMM yyyy");
        } else {
            dateFormat = PaymentUtils.getDateFormat("yyyy年 MMM dd日");
        }
        // crtDate is a decimal string of epoch milliseconds; Long.parseLong turns it into the Date
        // that is formatted into the created-on text.
        holder.dateTextView.setText(context.getString(R.string.dynamic_created_on, dateFormat.format(new Date(Long.parseLong(qrInfo.crtDate)))));
        TextView textView = holder.statusTextView;
        int statusResId;
        // A status equal to "Active", ignoring case, shows the active label; every other value
        // shows the new label, which is how the relabel in showList appears.
        if (qrInfo.status.toLowerCase().equalsIgnoreCase("Active")) {
            statusResId = R.string.active;
        } else {
            statusResId = R.string.new_text;
        }
        textView.setText(context.getString(statusResId));
        // A price of exactly 0 is shown as no amount specified rather than as a zero amount.
        if (qrInfo.getPrice() == 0) {
            holder.amountTextView.setText(context.getString(R.string.no_amt_specified));
        } else {
            holder.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(qrInfo.getPrice()));
        }
        // The lambdas capture this bind's position and item, so they report the row as it was when
        // it was bound.
        holder.editTextView.setOnClickListener(v -> dispatchEdit(position, qrInfo, v));
        holder.deleteTextView.setOnClickListener(v -> dispatchDelete(position, qrInfo, v));
    }

    private void dispatchDelete(int position, QRInfo info, View v) {
        actionListener.onDeleteClick(position, info);
    }

    private void dispatchEdit(int position, QRInfo info, View v) {
        actionListener.onEditClick(position, info);
    }

    // #interface
    public interface ItemClickListener {
        /**
         * Receives taps on the row content; the adapter passes the holder's current position and a
         * null item.
         */
        void onItemClick(int position, QRInfo info);
    }

    public interface ItemActionListener {
        /**
         * Receives each row's edit and delete taps with the bound position and item.
         */
        void onEditClick(int position, QRInfo info);

        void onDeleteClick(int position, QRInfo info);
    }

    // #viewholder
    class ViewHolder extends RecyclerView.ViewHolder {

        // #ui
        @BindView(R.id.swipeMenuFrameLayout)
        FrameLayout swipeMenuFrameLayout;
        @BindView(R.id.itemContentFrameLayout)
        FrameLayout itemContentFrameLayout;
        @BindView(R.id.relativeLayout1)
        RelativeLayout relativeLayout1;
        @BindView(R.id.selectIndicatorImageView)
        ImageView selectIndicatorImageView;
        @BindView(R.id.nameTextView)
        TextView nameTextView;
        @BindView(R.id.amountTextView)
        TextView amountTextView;
        @BindView(R.id.dateTextView)
        TextView dateTextView;
        @BindView(R.id.statusTextView)
        TextView statusTextView;
        @BindView(R.id.editTextView)
        TextView editTextView;
        @BindView(R.id.deleteTextView)
        TextView deleteTextView;

        /**
         * Binding comes first so the font and listener setup below has views to work on; the date
         * and status text get a smaller size.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            nameTextView.setTypeface(FontUtils.getPrimaryTypeface(view.getContext()));
            amountTextView.setTypeface(FontUtils.getPrimaryTypeface(view.getContext()));
            dateTextView.setTypeface(FontUtils.getSecondaryTypeface(view.getContext()));
            statusTextView.setTypeface(FontUtils.getAccentTypeface(view.getContext()));
            TextViewUtils.decreaseFontSize(dateTextView);
            TextViewUtils.decreaseFontSize(statusTextView);
            relativeLayout1.setOnClickListener(v -> onContentClick(v));
        }

        private void onContentClick(View view) {
            // getAdapterPosition gives the holder's current position, and the item argument is
            // null, so listeners must look the item up themselves.
            ItemQrCodeAdapter.this.clickListener.onItemClick(getAdapterPosition(), null);
        }

    }
}
