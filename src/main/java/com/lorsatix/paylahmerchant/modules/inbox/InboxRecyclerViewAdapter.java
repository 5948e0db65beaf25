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

import hc.h_2;
import hc.l_2;
import hc.n_2;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

import java.util.List;

import lc.o_2;
import lc.p_2;

/**
 * Shows InboxMessage rows. items is the same list object passed in, so its size drives
 * getItemCount().
 */
class InboxRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private OnItemClickListener listener;
    private o_2 timeAgoFormatter;
    private final hc.o_2 timeUnits;

    InboxRecyclerViewAdapter(Context context, List items, OnItemClickListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;

        // Each unit from year down to second gets a singular and a plural string resource, joined
        // by a space.
        this.timeAgoFormatter = new p_2().r()
                .o(getString(R.string.year_ago), getString(R.string.years_ago))
                .k(" ").h()
                .o(getString(R.string.month_ago), getString(R.string.months_ago))
                .k(" ").q()
                .o(getString(R.string.week_ago), getString(R.string.weeks_ago))
                .k(" ").b()
                .o(getString(R.string.day_ago), getString(R.string.days_ago))
                .k(" ").e()
                .o(getString(R.string.hour_ago), getString(R.string.hours_ago))
                .k(" ").g()
                .o(getString(R.string.minute_ago), getString(R.string.minutes_ago))
                .k(" ").i()
                .o(getString(R.string.second_ago), getString(R.string.seconds_ago))
                .k(" ").v().w();


        this.timeUnits = hc.o_2.c(new h_2[]{h_2.n(),
                h_2.j(),
                h_2.l(),
                h_2.b(),
                h_2.g(),
                h_2.i(),
                h_2.k()});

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

        l_2 then = new l_2(Long.parseLong(timeStamp));
        l_2 now = new l_2();

        // This first period uses all seven units only to find the largest non-zero one. If all
        // checked fields are zero, it is formatted unchanged.
        n_2 four_days_ago = new n_2(then, now, timeUnits);

        // Keep only the largest non-zero unit so the text reads like "2 days ago"
        if (four_days_ago.l() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.G());
        } else if (four_days_ago.j() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.l());
        } else if (four_days_ago.k() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.q());
        } else if (four_days_ago.f() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.b());
        } else if (four_days_ago.h() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.g());
        } else if (four_days_ago.i() != 0) {
            four_days_ago = new n_2(then, now, hc.o_2.k());
        }

        return timeAgoFormatter.e(four_days_ago);

    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {

        final InboxMessage message = (InboxMessage) items.get(holder.j());

        // Only "N" shows the new marker. Any other value, including null, hides it. INVISIBLE
        // keeps the row layout the same width.
        if ("N".equals(message.isRead))
            holder.isNewImageView.setVisibility(View.VISIBLE);
        else
            holder.isNewImageView.setVisibility(View.INVISIBLE);

        holder.inboxItemTitleTextView.setText(message.subject);
        holder.inboxItemMsgTextView.setText(message.message);

        // With no notifDate the time view keeps whatever text it last held.
        if (message.notifDate != null)
            holder.inboxItemTimeTextView.setText(formatRelativeTime(message.notifDate));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps reach the listener only for messages whose docUplFlag is "Y". Other rows
                // ignore clicks.
                if ("Y".equals(message.docUplFlag)) {
                    listener.onItemClick(holder.j());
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
