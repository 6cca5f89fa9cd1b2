/*
 * Loads the next page of FilterDialog3's list when scrolling reaches its end. It continues after
 * the adapter's last item and uses the dialog's current five filter values. A page only starts
 * when no load is running and the adapter holds items and reports itself active.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.StoreTransfer;
import com.talrilix.tasks.DocListTask;

final class FilterScrollListener3 implements AbsListView.OnScrollListener {

    private FilterDialog3 owner = null;

    FilterScrollListener3(FilterDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // True once the last visible row is the last row. For example, first 10 and visible 8 with
        // total 18 gives 18 >= 18.
        final boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);

        if (loadMore && this.owner.loadTask != null) {
            // onScroll fires repeatedly. Returning here keeps it from starting a second page while
            // one loads, or before the first page has filled the adapter.
            if (this.owner.loadTask.isLoading() || this.owner.adapter.getCount() <= 0) {
                return;
            }

            final StoreTransfer lastItem = this.owner.adapter.getLastItem();

            if (lastItem != null && this.owner.adapter.isActive()) {
                this.owner.loadTask = new DocListTask(this.owner.getContext(), this.owner.adapter);
                this.owner.loadTask.setLastDoc(lastItem);
                this.owner.loadTask.execute(new String[]{owner.firstQuery, owner.dateQuery, owner
                        .secondQuery, owner.thirdQuery, owner.fourthQuery});
            }
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {

    }
}
