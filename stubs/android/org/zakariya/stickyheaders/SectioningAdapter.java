// Stand-in for the sticky-headers library (org.zakariya.stickyheaders), which no registry here serves: same names, sections laid out as plain rows.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of sections, each with an optional header, its items and an optional footer.
 * Subclasses describe the sections through the getNumberOf.../doesSectionHave... callbacks and
 * create and bind the holders per kind; this class flattens them into adapter positions.
 * View types carry the base type in the low byte and the subclass's user type in the next one.
 */
public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    /** One adapter row: which section, which kind, and for items the index in the section. */
    private static final class Row {
        final int section;
        final int baseType;
        final int positionInSection;

        Row(int section, int baseType, int positionInSection) {
            this.section = section;
            this.baseType = baseType;
            this.positionInSection = positionInSection;
        }
    }

    /** Flattened rows, rebuilt when the subclass reports a change; null until first needed. */
    private List<Row> rows;
    /** First adapter position of each section, in step with rows. */
    private int[] sectionStarts;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Section description, overridden by subclasses.

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    // Holder creation and binding, overridden by subclasses.

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return new ItemViewHolder(new View(parent.getContext()));
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    /** Headers here sit in-line above their items, so no ghost row keeps their place: never called. */
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    // Change notifications: each rebuilds the rows and tells the RecyclerView what moved.

    public void notifyAllSectionsDataSetChanged() {
        buildSectionIndex();
        notifyDataSetChanged();
    }

    public void notifySectionInserted(int sectionIndex) {
        buildSectionIndex();
        notifyItemRangeInserted(sectionStarts[sectionIndex], sectionRowCount(sectionIndex));
    }

    public void notifySectionItemRangeInserted(int sectionIndex, int fromPosition, int number) {
        buildSectionIndex();
        notifyItemRangeInserted(getAdapterPositionForSectionItem(sectionIndex, fromPosition), number);
    }

    // Position look-ups.

    public int getAdapterPositionForSectionItem(int sectionIndex, int itemIndex) {
        ensureIndex();
        return sectionStarts[sectionIndex] + (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + itemIndex;
    }

    // RecyclerView.Adapter.

    @Override
    public int getItemCount() {
        ensureIndex();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        ensureIndex();
        Row row = rows.get(position);
        int userType;
        switch (row.baseType) {
            case TYPE_HEADER:
                userType = getSectionHeaderUserType(row.section);
                break;
            case TYPE_FOOTER:
                userType = getSectionFooterUserType(row.section);
                break;
            case TYPE_ITEM:
                userType = getSectionItemUserType(row.section, row.positionInSection);
                break;
            default:
                userType = 0;
        }
        return ((userType & 0xFF) << 8) | (row.baseType & 0xFF);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int userType = unmaskUserViewType(viewType);
        switch (unmaskBaseViewType(viewType)) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, userType);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, userType);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, userType);
            default:
                throw new IllegalArgumentException("Unrecognized view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ensureIndex();
        Row row = rows.get(position);
        int userType = unmaskUserViewType(getItemViewType(position));
        switch (row.baseType) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, row.section, userType);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, row.section, userType);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, row.section, row.positionInSection, userType);
        }
    }

    public static int unmaskBaseViewType(int itemViewTypeMask) {
        return itemViewTypeMask & 0xFF;
    }

    public static int unmaskUserViewType(int itemViewTypeMask) {
        return (itemViewTypeMask >> 8) & 0xFF;
    }

    private void ensureIndex() {
        if (rows == null) {
            buildSectionIndex();
        }
    }

    private int sectionRowCount(int sectionIndex) {
        int end = sectionIndex + 1 < sectionStarts.length ? sectionStarts[sectionIndex + 1] : rows.size();
        return end - sectionStarts[sectionIndex];
    }

    /** Walks the sections: header, then each item, then footer. */
    private void buildSectionIndex() {
        int sections = getNumberOfSections();
        List<Row> built = new ArrayList<>();
        int[] starts = new int[sections];
        for (int s = 0; s < sections; s++) {
            starts[s] = built.size();
            if (doesSectionHaveHeader(s)) {
                built.add(new Row(s, TYPE_HEADER, -1));
            }
            int items = getNumberOfItemsInSection(s);
            for (int i = 0; i < items; i++) {
                built.add(new Row(s, TYPE_ITEM, i));
            }
            if (doesSectionHaveFooter(s)) {
                built.add(new Row(s, TYPE_FOOTER, -1));
            }
        }
        rows = built;
        sectionStarts = starts;
    }
}
