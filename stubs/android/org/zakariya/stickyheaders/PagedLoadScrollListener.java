// Stand-in for the sticky-headers library (org.zakariya.stickyheaders), which no registry here serves: same names and paging contract.
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last visible row comes within a few rows of the end of the
 * list. One page is asked for at a time: the next request waits until the receiver reports the
 * load complete, and none follows once it reports that nothing more is left. Loading the first
 * page is the caller's job; an empty list asks for nothing.
 */
public abstract class PagedLoadScrollListener extends RecyclerView.OnScrollListener {

    /** Handed to onLoadMore; the receiver calls one of these when the page has arrived. */
    public interface LoadCompleteNotifier {
        void notifyLoadComplete();

        void notifyNoMoreDataToLoad();
    }

    private static final int VISIBLE_THRESHOLD = 5;

    private final StickyHeaderLayoutManager layoutManager;
    private int loadedPage;
    private boolean loading;
    private boolean noMoreDataToLoad;

    private final LoadCompleteNotifier notifier = new LoadCompleteNotifier() {
        @Override
        public void notifyLoadComplete() {
            loading = false;
        }

        @Override
        public void notifyNoMoreDataToLoad() {
            loading = false;
            noMoreDataToLoad = true;
        }
    };

    public PagedLoadScrollListener(StickyHeaderLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Loads page `page` (1 for the first one after the caller's own) and then calls loadComplete. */
    public abstract void onLoadMore(int page, LoadCompleteNotifier loadComplete);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (loading || noMoreDataToLoad || total == 0) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            final int page = ++loadedPage;
            // Scroll callbacks also come during layout, when the adapter must not change.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(page, notifier);
                }
            });
        }
    }
}
