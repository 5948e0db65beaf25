/*
 * Shows a vertical list of actions. Each row's title is a string resource id from actionTitles
 * and, when actionIcons is given, its image is a drawable id at the same index. The item count
 * comes from the titles list alone, so an icons list must hold at least as many entries. Row
 * clicks go back to the owner through ActionClickListener with the row position and the text shown
 * in the row.
 */
package com.lorsatix.paylahmerchant.common;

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

import app.ui.FontUtils;
import app.ui.PaymentUtils;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List actionTitles;
    private List actionIcons;
    private ActionClickListener listener;

    public ActionListAdapter(List actionTitles, List actionIcons, ActionClickListener listener) {
        this.actionTitles = actionTitles;
        this.actionIcons = actionIcons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return actionTitles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // context is only set in onCreateViewHolder, so binding depends on a holder having been
        // created first. The title resource is run through fromHtml before it is shown.
        holder.actionTextView.setText(PaymentUtils.fromHtml(context.getString((int) actionTitles.get(position))));
        holder.actionTextView.setTypeface(FontUtils.getPrimaryTypeface(context));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text passed on is read back from the row's TextView, so it is the rendered
                // string without markup, not the resource id.
                listener.onActionClicked(position, ((TextView)view.findViewById(R.id.actionTextView)).getText().toString());
            }
        });
        // A null icons list hides the image on every row.
        if (actionIcons != null) {
            holder.actionImageView.setImageResource((int) actionIcons.get(position));
        } else {
            holder.actionImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Create a new view
        final View view = LayoutInflater.from(context).inflate(R.layout.item_sheet_action, parent, false);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.actionTextView)
        TextView actionTextView;

        @BindView(R.id.actionImageView)
        ImageView actionImageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The secondary typeface set here is replaced by the primary one each time the row is
            // bound.
            actionTextView.setTypeface(FontUtils.getSecondaryTypeface(view.getContext()));
        }
    }

    /**
     * ActionListBottomSheetDialogFragment implements this; it forwards the click to its host and
     * closes itself.
     */
    public interface ActionClickListener {
        void onActionClicked(int position, String text);
    }
}
