/*
 * Shows the organisation list with single-tap selection, built on SelectableAdapter's selection
 * state. Each row shows an organisation name and an indicator that shows a tick when that row is
 * selected. A row click reports its position through OrgSelectListener, and the listener decides
 * what is selected. setShowIndicators switches indicator visibility for all rows at once.
 * getSelectedUserInfo turns the selected index back into a MarsUserInfo.
 */
package com.lorsatix.paylahmerchant.modules.login;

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
import com.lorsatix.webapilibrary.model.MarsUserInfo;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

import java.util.List;

import adapter.SelectableAdapter;

public class ChooseOrgAdapter extends SelectableAdapter {

    /**
     * Holds MarsUserInfo entries, cast on read. A null list gives zero rows.
     */
    private List orgs;

    private OrgSelectListener listener;
    private boolean showIndicators;

    public ChooseOrgAdapter(List orgs, Context context, OrgSelectListener listener) {
        this.orgs = orgs;
        this.listener = listener;
    }

    public void setShowIndicators(boolean showIndicators) {
        this.showIndicators = showIndicators;
        // Rebinds every row so the new visibility applies to rows already on screen.
        notifyDataSetChanged();
    }

    public interface OrgSelectListener {
        void onOrgSelected(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return orgs != null ? orgs.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_org_adapter_row, parent, false);
        return new ViewHolder(view);
    }

    public MarsUserInfo getSelectedUserInfo() {
        // Indices come from SelectableAdapter. The loop keeps the last one, so with selections [2]
        // the result is orgs.get(2), and with none it is a fresh MarsUserInfo.
        List indices = getSelectedItems();
        MarsUserInfo orgUser = new MarsUserInfo();
        for (Object index1 : indices) {
            int index = (Integer) index1;
            orgUser = (MarsUserInfo) orgs.get(index);
        }
        return orgUser;
    }

    public void bindRow(ViewHolder holder, int position) {
        MarsUserInfo orgUser = (MarsUserInfo) orgs.get(position);
        holder.nameTextView.setText(orgUser.marsOrgName);

        // A recycled holder may still show another row's tick. Clearing first, then setting
        // visibility and the tick, means the tick appears only where isSelected is true. For
        // example, a holder that showed a tick for row 0 and is reused for unselected row 3 ends
        // up blank.
        clearIndicators(holder, position);
        if (showIndicators) {
            holder.selectIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIndicatorImageView.setVisibility(View.GONE);
        }

        if (isSelected(position)) {
            holder.selectIndicatorImageView.setImageResource(R.drawable.ic_tickmark);
        }
    }

    public void clearIndicators(ViewHolder holder, int position) {
        for (int i = 0; i < getItemCount(); ++i) {
            // Leaves the indicator with no image and INVISIBLE; bindRow then sets its final
            // visibility.
            holder.selectIndicatorImageView.setImageResource(0);
            holder.selectIndicatorImageView.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.selectIndicatorImageView)
        ImageView selectIndicatorImageView;
        @BindView(R.id.nameTextView)
        TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            nameTextView.setTypeface(FontUtils.getBodyTypeface(itemView.getContext()));
            TextViewUtils.applyFontSize(nameTextView);
            // The position is read when the row is clicked, not when it is bound, so it follows
            // later moves of the row.
            itemView.setOnClickListener(this::onRowClicked);
        }

        private void onRowClicked(View view) {
            listener.onOrgSelected(getAdapterPosition());
        }
    }
}
