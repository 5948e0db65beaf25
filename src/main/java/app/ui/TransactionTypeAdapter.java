/*
 * Spinner adapter whose open list shows each item's text, and whose closed view shows one of two
 * fixed labels chosen by position. Both use the font from FontUtils.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;

public class TransactionTypeAdapter extends ArrayAdapter {
    public TransactionTypeAdapter(Context context, int layout, Object[] items) {
        super(context, layout, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the base getView, so dropdown rows are built from the layout passed to the
        // constructor; that layout's root must be a TextView for the cast to work.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(FontUtils.getTypeface(getContext()));
        String item = getItem(position).toString();
        textView.setText(item);
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(FontUtils.getTypeface(getContext()));
        // Position 0 shows the amount label, and every other position shows the transaction-volume
        // label.
        if(position == 0) {
            textView.setText(R.string.show_amount);
        } else {
            textView.setText(R.string.show_transaction_volume);
        }
        TextViewUtils.setCompoundDrawablesById(textView, 0, 0, R.drawable.ic_arrow_drop_down, 0);
        textView.setCompoundDrawablePadding(12);
        return textView;
    }
}
