/*
 * Feeds a sticky-header list of transaction history, grouped into titled sections, to the
 * SectioningAdapter base. Callers add SectionItem groups through addSections, which merges a
 * same-titled group into the last one, or through addSection. Both ignore input while isLoading or
 * isLoadExhausted is set, and reset clears those flags and all sections.
 * showLoadExhaustedIndicator appends an untitled one-item section; getSectionItemUserType reports
 * its item as type 2, drawn with the exhausted layout. Item clicks send section and item indexes
 * to the listener, which can read the row back through getTransaction.
 */
package com.lorsatix.paylahmerchant.modules.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.Transaction;

import app.sdk.core.AppPreferences;
import app.sdk.core.LoggerRegistry;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomTabHistoryAdapter extends SectioningAdapter {
    /**
     * Taken from the parent in onCreateHeaderViewHolder and onCreateItemViewHolder; null until the
     * first holder is created, and read by the holders' constructors and by bindTransactionItem.
     */
    private Context context;
    /**
     * Raw list whose elements are all cast to SectionItem; its indexes are the section indexes the
     * base class passes in.
     */
    private List sections = new ArrayList();
    /**
     * Set by showLoadingIndicator and cleared by hideLoadingIndicator or reset; while true,
     * addSection and addSections ignore their input.
     */
    private boolean isLoading;
    /**
     * Set by showLoadExhaustedIndicator and cleared only by reset; it blocks additions and enables
     * type 2 in getSectionItemUserType.
     */
    private boolean isLoadExhausted;
    /**
     * Last holder bound with item type 1.
     */
    private LoadingViewHolder loadingViewHolder;
    /**
     * Built by showLoadingIndicator and cleared by hideLoadingIndicator; showLoadingIndicator does
     * nothing while this is non-null.
     */
    private SectionItem loadingSection;
    private HistoryAdapterListener itemClickListener;


    public BottomTabHistoryAdapter(HistoryAdapterListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fills one transaction row. Visibility, texts and colours are set again on every call,
     * because holders are reused for other rows.
     */
    private void bindTransactionItem(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex) {
        SectionItem sectionItem = (SectionItem) sections.get(sectionIndex);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Transaction transaction = (Transaction) sectionItem.transactions.get(itemIndex);
        String formattedDate = PaymentUtils.formatTime(transaction.txnDate);
        holder.transactionNoTextView.setText(context.getString(R.string.dynamic_transaction_id, String.valueOf(transaction.consumerTransId)));

        // Hidden first so that a reused holder drops the badge from an earlier refunded row; only
        // the refunded branch below shows it again.
        holder.refundTextView.setVisibility(View.GONE);

        // Country SG recognises brand codes PAY, ALP and WXP; every other country recognises FPS,
        // ALP and WXP. Any other code sets no image in this call.
        if (AppPreferences.getInstance().getCountry().equals("SG")) {
            if (transaction.paymentBrand.equals("PAY")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.paynow);
            } else if (transaction.paymentBrand.equals("ALP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.alipay);
            } else if (transaction.paymentBrand.equals("WXP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.wechat);
            }
        } else {
            if (transaction.paymentBrand.equals("FPS")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.fps);
            } else if (transaction.paymentBrand.equals("ALP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.alipay);
            } else if (transaction.paymentBrand.equals("WXP")) {
                holder.paymentBrandImageView.setImageResource(R.drawable.wechat);
            }
        }

        // Payout and refund rows show a negated amount in the accent colour: an amount of 1500 is
        // formatted as -1500, and multiplying by -1L makes it a long.
        if (transaction.txnType.equals("PAYOUT")) {
            holder.payerNameTextView.setText(R.string.sent_to_account);
            holder.statusAtTextView.setText(context.getString(R.string.dynamic_sent_at, formattedDate));
            holder.amountTextView.setText(PaymentUtils.formatAmount(-1L * transaction.amount));
            holder.amountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else if (transaction.txnType.equals("REFUND")) {
            // With status code 615 the transaction line is replaced by the refund-in-progress
            // text, built from txnRefNo rather than consumerTransId.
            if (transaction.currStatusCode == 615){
                holder.transactionNoTextView.setText(context.getString(R.string.dynamic_transaction_id_refund_in_progress, String.valueOf(transaction.txnRefNo)));
            }
            holder.payerNameTextView.setText(transaction.payerName);
            holder.statusAtTextView.setText(context.getString(R.string.dynamic_refunded_at, formattedDate));
            holder.amountTextView.setText(PaymentUtils.formatAmount(-1L * transaction.amount));
            holder.amountTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            // Any other txnType is an incoming payment. A refunded one shows the badge and the
            // paid-at text; the others name collectedBy along with the time.
            if (transaction.isRefunded) {
                holder.refundTextView.setVisibility(View.VISIBLE);
                holder.statusAtTextView.setText(context.getString(R.string.dynamic_paid_at, formattedDate));
            } else {
                holder.statusAtTextView.setText(context.getString(R.string.dynamic_user_collected_at, transaction.collectedBy, formattedDate));
            }
            holder.payerNameTextView.setText(transaction.payerName);
            holder.amountTextView.setText(PaymentUtils.formatAmount(transaction.amount));
            holder.amountTextView.setTextColor(ContextCompat.getColor(context, R.color.black_medium));
        }
        // The listener captures the indexes at bind time, so a click reports the position this
        // holder last showed, and getTransaction turns them back into the row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                itemClickListener.onItemClick(sectionIndex, itemIndex);
            }
        });
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        return ((SectionItem) sections.get(section)).transactions.size();
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getSectionItemUserType(int section, int itemPosition) {
        // Returns type 2 only for the last item of the last section, and only once loading is
        // exhausted; every other item is a transaction row of type 0. With two sections whose last
        // holds the blank indicator transaction, (1, 0) returns 2 and (0, 4) returns 0.
        if (section != sections.size() - 1 || itemPosition != ((SectionItem) sections.get(section)).transactions.size() - 1 || !isLoadExhausted) {
            return 0;
        }
        return 2;
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder headerViewHolder, int section, int position) {
        SectionItem sectionItem = (SectionItem) sections.get(section);
        ((HeaderViewHolder) headerViewHolder).historyItemHeaderTextView.setText(sectionItem.title);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, int section, int position, int itemType) {
        // Type 1 binds nothing but keeps the holder in loadingViewHolder; type 2 shows its layout
        // as inflated.
        switch (itemType) {
            case 0:
                bindTransactionItem(holder, section, position);
                return;
            case 1:
                loadingViewHolder = (LoadingViewHolder) holder;
                return;
            case 2:
                return;
            default:
                throw new IllegalArgumentException("Unrecognized item type: " + itemType);
        }
    }



    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Null or empty titles get no header, which keeps the untitled indicator sections
        // headerless.
        return !TextUtils.isEmpty(((SectionItem) sections.get(section)).getTitle());
    }

    @Override
    public SectioningAdapter.GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the height of the
        // content.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new SectioningAdapter.GhostHeaderViewHolder(view);
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Set before the holder is built, because the holder's constructor reads context for its
        // typeface.
        context = parent.getContext();
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_header, parent, false));
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Must come before holder construction, since ItemViewHolder and the type 2 branch both
        // read context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (itemType) {
            case 0:
                itemView = inflater.inflate(R.layout.item_history_new, parent, false);
                return new ItemViewHolder(itemView);
            case 1:
                return new LoadingViewHolder(inflater.inflate(R.layout.list_item_load_progress, parent, false));
            case 2:
                // The exhausted row gets the secondary typeface here, once for each holder
                // created.
                View view = inflater.inflate(R.layout.list_item_load_exhausted, parent, false);
                TextView exhaustedTextView = (TextView) view.findViewById(R.id.exhaustedTextView);
                exhaustedTextView.setTypeface(FontUtils.getSecondaryTypeface(context));
                return new ExhaustedViewHolder(view);
            default:
                throw new IllegalArgumentException("Unrecognized itemType: " + itemType);
        }
    }

    /**
     * Input is dropped entirely while loading or exhausted. An incoming section with the same
     * title as the last one is merged into it. For example, if the last section "Today" has 5 rows
     * and an incoming "Today" has 3, those are appended at positions 5 to 7 and notifySectionItemRangeInserted receives (last,
     * 5, 3). A different title starts a new section.
     */
    void addSections(List sections) {
        if (!isLoading && !isLoadExhausted) {
            for (SectionItem section : (List<SectionItem>)sections) {
                // The first section ever added has nothing to merge with, so it goes in at index
                // 0.
                if (this.sections.isEmpty()) {
                    this.sections.add(section);
                    notifySectionInserted(this.sections.size() - 1);
                } else {
                    int indexOfLastSectionInList = this.sections.size() - 1;
                    // Merging compares only against the last section, so two equal titles with
                    // another section between them stay separate.
                    if (((SectionItem) this.sections.get(indexOfLastSectionInList)).hasSameTitle(section)) {
                        // The old size is read before addAll, so it is the index of the first
                        // appended row.
                        int position = ((SectionItem) this.sections.get(indexOfLastSectionInList)).transactions.size();
                        ((SectionItem) this.sections.get(indexOfLastSectionInList)).transactions.addAll(section.transactions);
                        notifySectionItemRangeInserted(indexOfLastSectionInList, position, section.transactions.size());
                    } else {
                        this.sections.add(section);
                        notifySectionInserted(indexOfLastSectionInList + 1);
                    }
                }
            }
        }
    }

    /**
     * Appends without merging by title, under the same loading and exhausted check as addSections.
     */
    public void addSection(SectionItem sectionItem) {
        if (!isLoading && !isLoadExhausted) {
            sections.add(sectionItem);
            notifySectionInserted(sections.size() - 1);
        }
    }

    /**
     * Clears both flags along with the data so that later additions are accepted again; the full
     * data-set notification rebuilds every section.
     */
    public void reset() {
        isLoading = false;
        isLoadExhausted = false;
        sections.clear();
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Takes the same section and item indexes that onItemClick reports.
     */
    Transaction getTransaction(int section, int position) {
        return (Transaction) ((SectionItem) sections.get(section)).transactions.get(position);
    }

    public void showLoadingIndicator() {
        LoggerRegistry.getLogger().d("HistoryAdapterNew", "showLoadingIndicator() called");
        // Runs only when not loading, not exhausted and with no pending loadingSection. The built
        // section is kept in the field, not placed in sections, and setting isLoading makes both
        // add methods ignore input until hideLoadingIndicator.
        if (!isLoading && !isLoadExhausted && loadingSection == null) {
            LoggerRegistry.getLogger().d("HistoryAdapterNew", "showLoadingIndicator: Added null section");
            loadingSection = new SectionItem(null);
            loadingSection.addTransaction(new Transaction());
            isLoading = true;
        }
    }

    public void hideLoadingIndicator() {
        LoggerRegistry.getLogger().d("HistoryAdapterNew", "hideLoadingIndicator: ");
        // Acts only while isLoading. The section's position in sections is only logged, and
        // clearing loadingSection lets showLoadingIndicator run again.
        if (isLoading) {
            int position = sections.indexOf(loadingSection);
            LoggerRegistry.getLogger().d("HistoryAdapterNew", "hideLoadingIndicator: position : " + position);
            if (position >= 0) {
                LoggerRegistry.getLogger().d("HistoryAdapterNew", "hideLoadingIndicator: Removed null section");
            }
            isLoading = false;
            loadingSection = null;
        }
    }

    public void showLoadExhaustedIndicator() {
        LoggerRegistry.getLogger().d("HistoryAdapterNew", "showLoadExhaustedIndicator() called");
        // The flag check lets the indicator section be appended at most once until reset clears
        // it.
        if (!isLoadExhausted) {
            SectionItem sectionItem = new SectionItem(null);
            sectionItem.addTransaction(new Transaction());
            // This must run before isLoadExhausted is set, because addSection refuses sections
            // once the list is exhausted. The blank transaction gives the last section one item,
            // which getSectionItemUserType reports as type 2.
            addSection(sectionItem);
            isLoadExhausted = true;
        }
    }

    /**
     * A titled group of transactions; the indicator sections are built with a null title.
     */
    public static class SectionItem {
        private String title;
        /**
         * Raw public list that addSections extends directly and that the adapter indexes by item
         * position.
         */
        public List transactions = new ArrayList();

        public SectionItem(String title) {
            this.title = title;
        }

        public void addTransaction(Transaction transaction) {
            this.transactions.add(transaction);
        }

        public String getTitle() {
            return this.title;
        }

        boolean hasSameTitle(SectionItem sectionItem) {
            // Case-sensitive String.equals on this section's title.
            return this.getTitle().equals(sectionItem.getTitle());
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @BindView(R.id.payerNameTextView)
        TextView payerNameTextView;
        @BindView(R.id.transactionNoTextView)
        TextView transactionNoTextView;
        @BindView(R.id.amountTextView)
        TextView amountTextView;
        @BindView(R.id.statusAtTextView)
        TextView statusAtTextView;
        @BindView(R.id.refundTextView)
        TextView refundTextView;
        @BindView(R.id.paymentBrandImageView)
        ImageView paymentBrandImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the typeface calls below use the bound fields.
            ButterKnife.bind(this, itemView);
            // context here is the adapter's field, which onCreateItemViewHolder sets before this constructor runs.
            transactionNoTextView.setTypeface(FontUtils.getPrimaryTypeface(context));
            payerNameTextView.setTypeface(FontUtils.getSecondaryTypeface(context));
            amountTextView.setTypeface(FontUtils.getPrimaryTypeface(context));
            statusAtTextView.setTypeface(FontUtils.getSecondaryTypeface(context));
            refundTextView.setTypeface(FontUtils.getSecondaryTypeface(context));

            // The transaction number and amount get applyFontSize and the status line gets
            // decreaseFontSize; refundTextView's background is the refund triangle vector.
            TextViewUtils.applyFontSize(transactionNoTextView);
            TextViewUtils.applyFontSize(amountTextView);
            TextViewUtils.decreaseFontSize(statusAtTextView);
            refundTextView.setBackground(TextViewUtils.getVectorDrawable(BottomTabHistoryAdapter.this.context, R.drawable.ic_refund_triangle));
        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.historyItemHeaderTextView)
        TextView historyItemHeaderTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // context is the adapter's field, which onCreateHeaderViewHolder sets before this
            // constructor runs.
            historyItemHeaderTextView.setTypeface(FontUtils.getSecondaryTypeface(context));

            TextViewUtils.decreaseFontSize(historyItemHeaderTextView);
        }
    }

    public class LoadingViewHolder extends SectioningAdapter.ItemViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // Found by id directly rather than through ButterKnife; the bar's maximum is fixed at
            // 100.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setMax(100);
        }
    }

    public class ExhaustedViewHolder extends SectioningAdapter.ItemViewHolder {
        /**
         * Holds no views of its own; onCreateItemViewHolder sets up the exhausted layout before
         * wrapping it.
         */
        public ExhaustedViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The indexes given to onItemClick can be passed to getTransaction.
     */
    interface HistoryAdapterListener {
        void onItemClick(int sectionIndex, int itemIndex);
    }
}
