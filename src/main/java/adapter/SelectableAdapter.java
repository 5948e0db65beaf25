package adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that remembers which positions are selected. Subclasses draw the
 * selection in their rows; every change here redraws the rows it touches.
 */
public abstract class SelectableAdapter extends RecyclerView.Adapter {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /** Selects an unselected position and unselects a selected one. */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /** Selects the position; positions already selected stay selected. */
    public void selectItem(int position) {
        selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    public void clearSelections() {
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer position : selection) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** The selected positions in ascending order. */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /** Same as getSelectedItems. */
    public List<Integer> getSelectedPositions() {
        return getSelectedItems();
    }
}
