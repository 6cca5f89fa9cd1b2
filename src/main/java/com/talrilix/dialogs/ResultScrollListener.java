/*
 * Loads the next page of search results when the list is scrolled to its end, passing the last
 * shown Article to a new DocListOwner task with the current date, filter and query.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Article;
import com.talrilix.tasks.DocListOwner;

final class ResultScrollListener implements AbsListView.OnScrollListener {

    private RecordSearchDialog owner;

    ResultScrollListener(RecordSearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last one: first 10, visible 5, total 15 gives 15
        // >= 15.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        // A task still loading, or an empty list, blocks a new page so scroll events do not stack
        // requests.
        if (loadMore && this.owner.searchTask != null && !this.owner.searchTask.isLoading() && this.owner.resultAdapter.getCount() > 0) {
            Article lastItem = this.owner.resultAdapter.getLast();

            // An adapter reporting getEnabled false stops paging.
            if (lastItem != null && this.owner.resultAdapter.getEnabled()) {
                this.owner.searchTask = new DocListOwner(this.owner.getContext(), this.owner.resultAdapter);
                this.owner.searchTask.setLastItem(lastItem);
                this.owner.searchTask.execute(new String[]{this.owner.dateFilter, this.owner.filterValue, this.owner.query});
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
