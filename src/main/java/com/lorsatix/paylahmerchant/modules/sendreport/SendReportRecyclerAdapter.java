/*
 * Shows report labels as a single-choice list. Each bound row stores its adapter position as a tag
 * and uses the adapter as its click listener. A tap marks that item selected and all others
 * unselected, passes the position plus one to SelectionListener, and asks the view to enable
 * sending. It then redraws every row so the selection mark moves.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

import app.sendreport.SendReportView;

import java.util.ArrayList;

class SendReportRecyclerAdapter extends RecyclerView.Adapter<SendReportRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList items;
    private SendReportView view;
    private SelectionListener listener;

    SendReportRecyclerAdapter(ArrayList items, SendReportView view, SelectionListener listener) {
        this.items = items;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareRecordLinearLayout:
                // The tag set in bindItem gives the tapped row's position; for example, tapping
                // the second of three rows selects item 1, clears items 0 and 2, and reports type
                // 2.
                int position = ((Integer) v.getTag());
                ((SendReportItem) items.get(position)).setSelected(true);
                for(int i=0; i<items.size();i++) {
                    if (i!=position) {
                        ((SendReportItem) items.get(i)).setSelected(false);
                    }
                }
                // Report types are numbered from 1; 0 means none selected
                listener.setSelectedReportType(position+1);
                view.enableSendButton();
                // A full refresh is used because the previously selected row, wherever it is, has
                // to be redrawn without its mark.
                notifyDataSetChanged();
                break;
        }
    }

    public void bindItem(ViewHolder holder, int position) {
        // The listener and tag are set on every bind because a recycled holder shows different
        // positions over time.
        holder.shareRecordLinearLayout.setOnClickListener(this);
        holder.shareRecordTextView.setText(((SendReportItem) items.get(position)).getLabel());
        // Selected rows get the accent colour and a visible selection image; the others hide the
        // image with GONE and use black_medium text.
        if (((SendReportItem) items.get(position)).isSelected()) {
            holder.shareRecordTextView.setTextColor(view.getContext().getResources().getColor(R.color.colorAccent));
            holder.selectImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectImageView.setVisibility(View.GONE);
            holder.shareRecordTextView.setTextColor(view.getContext().getResources().getColor(R.color.black_medium));
        }
        holder.shareRecordLinearLayout.setTag(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_report_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Implemented by the activity to receive the chosen report type, numbered from 1.
     */
    interface SelectionListener {
        void setSelectedReportType(int reportType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shareRecordTextView)
        TextView shareRecordTextView;

        @BindView(R.id.selectImageView)
        ImageView selectImageView;

        @BindView(R.id.shareRecordLinearLayout)
        LinearLayout shareRecordLinearLayout;

        ViewHolder(View v) {
            super(v);
            // Binding comes first, since the font calls below use the bound text view.
            ButterKnife.bind(this, v);
            shareRecordTextView.setTypeface(FontUtils.getRegularTypeface(v.getContext()));
            TextViewUtils.applyFontSize(shareRecordTextView);
        }
    }
}
