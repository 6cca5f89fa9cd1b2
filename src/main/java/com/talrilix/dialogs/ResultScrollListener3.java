/*
 * Appends the next page to SearchDialog7's list when scrolling reaches its end. It asks
 * CreditTypeListTask for items after the adapter's last CodeName, using the current query and
 * userId. No page starts while one loads or while the adapter is empty or inactive.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.CodeName;
import com.talrilix.tasks.CreditTypeListTask;

final class ResultScrollListener3 implements AbsListView.OnScrollListener {

    private SearchDialog7 owner = null;

    ResultScrollListener3(SearchDialog7 owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);

        if (loadMore && this.owner.loadTask != null) {
            if (this.owner.loadTask.isLoading() || this.owner.adapter.getCount() <= 0) {
                return;
            }

            final CodeName lastItem = this.owner.adapter.getLastItem();

            if (lastItem != null && this.owner.adapter.isActive()) {
                this.owner.loadTask = new CreditTypeListTask(this.owner.context, this.owner.adapter);
                this.owner.loadTask.setLastCreditType(lastItem);
                // userId must be non-null because toString is called on it here.
                this.owner.loadTask.execute(new String[]{owner.query, owner.userId.toString()});
            }
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {

    }
}
