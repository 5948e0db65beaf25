// Stand-in for the sticky-headers library (org.zakariya.stickyheaders), which no registry here serves: a vertical list, headers scroll with their sections (not pinned).
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out a SectioningAdapter's rows top to bottom, each section's header above its items.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given.
        super(null);
    }
}
