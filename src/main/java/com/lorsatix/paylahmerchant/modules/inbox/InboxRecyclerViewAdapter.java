package com.lorsatix.paylahmerchant.modules.inbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.InboxMessage;

import org.joda.time.DurationFieldType;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

import java.util.List;

/**
 * Shows InboxMessage rows. items is the same list object passed in, so its size drives
 * getItemCount().
 */
class InboxRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private OnItemClickListener listener;
    private PeriodFormatter timeAgoFormatter;
    private final PeriodType timeUnits;

    InboxRecyclerViewAdapter(Context context, List items, OnItemClickListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;

        // Each unit from year down to second gets a singular and a plural string resource, joined
        // by a space.
        this.timeAgoFormatter = new PeriodFormatterBuilder().appendYears()
                .appendSuffix(getString(R.string.year_ago), getString(R.string.years_ago))
                .appendSeparator(" ").appendMonths()
                .appendSuffix(getString(R.string.month_ago), getString(R.string.months_ago))
                .appendSeparator(" ").appendWeeks()
                .appendSuffix(getString(R.string.week_ago), getString(R.string.weeks_ago))
                .appendSeparator(" ").appendDays()
                .appendSuffix(getString(R.string.day_ago), getString(R.string.days_ago))
                .appendSeparator(" ").appendHours()
                .appendSuffix(getString(R.string.hour_ago), getString(R.string.hours_ago))
                .appendSeparator(" ").appendMinutes()
                .appendSuffix(getString(R.string.minute_ago), getString(R.string.minutes_ago))
                .appendSeparator(" ").appendSeconds()
                .appendSuffix(getString(R.string.second_ago), getString(R.string.seconds_ago))
                .appendSeparator(" ").printZeroNever().toFormatter();


        this.timeUnits = PeriodType.forFields(new DurationFieldType[]{DurationFieldType.years(),
                DurationFieldType.months(),
                DurationFieldType.weeks(),
                DurationFieldType.days(),
                DurationFieldType.hours(),
                DurationFieldType.minutes(),
                DurationFieldType.seconds()});

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.isNewImageView)
        ImageView isNewImageView;
        @BindView(R.id.inboxItemTitleTextView)
        TextView inboxItemTitleTextView;
        @BindView(R.id.inboxItemMsgTextView)
        TextView inboxItemMsgTextView;
        @BindView(R.id.inboxItemTimeTextView)
        TextView inboxItemTimeTextView;

        ViewHolder(View view) {

            super(view);
            // Binding must come first: the view fields are null until it runs.
            ButterKnife.bind(this, view);

            inboxItemTitleTextView.setTypeface(FontUtils.getBoldTypeface(view.getContext()));
            inboxItemMsgTextView.setTypeface(FontUtils.getRegularTypeface(view.getContext()));
            inboxItemTimeTextView. setTypeface(FontUtils.getLightTypeface(view.getContext()));

            TextViewUtils.applyFontSize(inboxItemTitleTextView);
            TextViewUtils.applyFontSize(inboxItemMsgTextView);
            // Time text is made smaller than the title and message.
            TextViewUtils.decreaseFontSize(inboxItemTimeTextView);

        }
    }

    /**
     * timeStamp must be a decimal long. Long.parseLong throws NumberFormatException on any other
     * text.
     */
    private CharSequence formatRelativeTime(String timeStamp) {

        Instant then = new Instant(Long.parseLong(timeStamp));
        Instant now = new Instant();

        // This first period uses all seven units only to find the largest non-zero one. If all
        // checked fields are zero, it is formatted unchanged.
        Period elapsed = new Period(then, now, timeUnits);

        // Keep only the largest non-zero unit so the text reads like "2 days ago"
        if (elapsed.getYears() != 0) {
            elapsed = new Period(then, now, PeriodType.years());
        } else if (elapsed.getMonths() != 0) {
            elapsed = new Period(then, now, PeriodType.months());
        } else if (elapsed.getWeeks() != 0) {
            elapsed = new Period(then, now, PeriodType.weeks());
        } else if (elapsed.getDays() != 0) {
            elapsed = new Period(then, now, PeriodType.days());
        } else if (elapsed.getHours() != 0) {
            elapsed = new Period(then, now, PeriodType.hours());
        } else if (elapsed.getMinutes() != 0) {
            elapsed = new Period(then, now, PeriodType.minutes());
        }

        return timeAgoFormatter.print(elapsed);

    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {

        final InboxMessage message = (InboxMessage) items.get(holder.getAdapterPosition());

        // Only "N" shows the new marker. Any other value, including null, hides it. INVISIBLE
        // keeps the row layout the same width.
        if ("N".equals(message.isRead))
            holder.isNewImageView.setVisibility(View.VISIBLE);
        else
            holder.isNewImageView.setVisibility(View.INVISIBLE);

        holder.inboxItemTitleTextView.setText(message.subject);
        holder.inboxItemMsgTextView.setText(message.message);

        // With no notifDate the time view is cleared.
        if (message.notifDate != null)
            holder.inboxItemTimeTextView.setText(formatRelativeTime(message.notifDate));
        else
            holder.inboxItemTimeTextView.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps reach the listener only for messages whose docUplFlag is "Y". Other rows
                // ignore clicks.
                if ("Y".equals(message.docUplFlag)) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.inbox_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }
}
