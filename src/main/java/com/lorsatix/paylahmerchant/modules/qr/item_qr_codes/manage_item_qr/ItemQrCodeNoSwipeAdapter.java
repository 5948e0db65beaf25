/*
 * Shows a list of QRInfo entries as selectable rows, each with a name, amount, created date,
 * status and a check-box icon. A row tap goes to the listener, which toggles selection through the
 * SelectableAdapter methods. setSelectionMode and notifyDataSetChanged make bindItem redraw the
 * icons. getSelectedIds turns the selected positions into QR ids for deletion.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapter.SelectableAdapter;

public class ItemQrCodeNoSwipeAdapter extends SelectableAdapter {

    /**
     * Read by position: each element is cast to QRInfo in bindItem and getSelectedIds, and its
     * size is the row count.
     */
    private List items;
    private Context context;
    private ItemClickListener listener;
    /**
     * When false, bindItem hides the check-box icon in every row, though the icon's checked image
     * still follows isSelected.
     */
    private boolean selectionMode;

    public ItemQrCodeNoSwipeAdapter(List items, Context context, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, so icon visibility follows the new mode at
     * once.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.notifyDataSetChanged();
    }

    public List getSelectedIds() {
        List ids = new ArrayList<>();

        // Each selected position indexes into items, so positions must still be valid for the
        // current list; ids come out in the order getSelectedPositions returns them.
        for (Integer position : (List<Integer>) this.getSelectedPositions()) {
            int index = position;
            ids.add(Long.valueOf(((QRInfo) this.items.get(index)).qrId));
        }

        return ids;
    }

    public void bindItem(ItemQrCodeNoSwipeAdapter.ViewHolder holder, int position) {
        QRInfo info = (QRInfo) this.items.get(position);
        if (TextUtils.isEmpty(info.itemName)) {
            holder.nameTextView.setText(this.context.getString(R.string.no_item_name_specified));
        } else {
            holder.nameTextView.setText(info.itemName);
        }

        // The English locale gets a day-month-year pattern; any other locale gets the year-first
        // pattern with its literal characters.
        DateFormat dateFormat = PaymentUtils.getLocale().equals(Locale.ENGLISH) ? PaymentUtils.getDateFormat("dd MMM yyyy") : PaymentUtils.getDateFormat("yyyy年 MMM dd日");
        // crtDate is parsed as a long and used as milliseconds since the epoch, so it must hold
        // only digits.
        holder.dateTextView.setText(this.context.getString(R.string.dynamic_created_on, dateFormat.format(new Date(Long.parseLong(info.crtDate)))));
        // Only a status equal to "active" ignoring case shows the active label; any other value,
        // including an empty one, shows the new label.
        if (info.status.toLowerCase().equalsIgnoreCase("Active")) {
            holder.statusTextView.setText(this.context.getString(R.string.active));
        } else {
            holder.statusTextView.setText(this.context.getString(R.string.new_text));
        }

        if (this.selectionMode) {
            holder.selectIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIndicatorImageView.setVisibility(View.GONE);
        }

        if (this.isSelected(position)) {
            holder.selectIndicatorImageView.setImageResource(R.drawable.ic_check_box);
        } else {
            holder.selectIndicatorImageView.setImageResource(R.drawable.ic_check_box_outline_blank);
        }

        // A price of exactly zero means no amount was set; any other value, negative included,
        // goes through the currency formatter.
        if (info.getPrice() == 0L) {
            holder.amountTextView.setText(this.context.getString(R.string.no_amt_specified));
        } else {
            holder.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(info.getPrice()));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qr_detail_no_swipe, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Toggles only unselected positions, so existing selections stay; with three rows and row 1
     * selected, rows 0 and 2 are toggled and all three end up selected.
     */
    public void selectAll() {
        for (int i = 0; i < this.getItemCount(); ++i) {
            if (!this.isSelected(i)) {
                this.toggleSelection(i);
            }
        }

    }

    /**
     * Toggles only the selected positions, leaving every row unselected.
     */
    public void unselectAll() {
        for (int i = 0; i < this.getItemCount(); ++i) {
            if (this.isSelected(i)) {
                this.toggleSelection(i);
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.amountTextView)
        TextView amountTextView;
        @BindView(R.id.dateTextView)
        TextView dateTextView;
        @BindView(R.id.nameTextView)
        TextView nameTextView;
        @BindView(R.id.selectIndicatorImageView)
        ImageView selectIndicatorImageView;
        @BindView(R.id.statusTextView)
        TextView statusTextView;

        /**
         * Fonts and sizes are set once per holder here rather than in bindItem, because
         * RecyclerView reuses the holder across rows.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.nameTextView.setTypeface(FontUtils.getPrimaryTypeface(view.getContext()));
            this.amountTextView.setTypeface(FontUtils.getPrimaryTypeface(view.getContext()));
            this.dateTextView.setTypeface(FontUtils.getSecondaryTypeface(view.getContext()));
            this.statusTextView.setTypeface(FontUtils.getTertiaryTypeface(view.getContext()));
            TextViewUtils.applyFontSize(this.nameTextView);
            TextViewUtils.applyFontSize(this.amountTextView);
            TextViewUtils.decreaseFontSize(this.dateTextView);
            TextViewUtils.decreaseFontSize(this.statusTextView);
            view.setOnClickListener((clickedView) -> {
                this.onItemClicked(clickedView);
            });
        }

        private void onItemClicked(View view) {
            // Reports the holder's current adapter position with a null QRInfo, so the listener
            // must work from the position alone.
            ItemQrCodeNoSwipeAdapter.this.listener.onItemClick(this.getAdapterPosition(), (QRInfo) null);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, QRInfo info);
    }
}
