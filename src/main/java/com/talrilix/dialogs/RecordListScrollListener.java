/*
 * Pages results into RecordListDialog. When the end of the list is visible and the previous load
 * has finished, it starts a new OpenOrdersLoader from the adapter's last item without clearing the
 * list first.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.CustomerDocument;
import com.talrilix.tasks.OpenOrdersLoader;

final class RecordListScrollListener implements AbsListView.OnScrollListener {
	
	private RecordListDialog owner = null;
	
	RecordListScrollListener(RecordListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView that, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    // With first 10, visible 5 and total 15, the sum reaches 15 and counts as the end. An
	    // empty list reports 0 >= 0, which the count check below stops.
	    boolean finishedScrolling = (firstVisibleItem + visibleItemCount >= totalItemCount);
	    // Load the next page once the end of the list is visible
	    if (finishedScrolling) {
	    	if (this.owner.loader != null) {
	    		if (!this.owner.loader.isRunning()) {
	    	    	if (this.owner.adapter.getCount() > 0) {
	    		    	CustomerDocument lastItem = this.owner.adapter.getLastItem();
	    		    	if (lastItem != null) {
	    			    	if (this.owner.adapter.hasMore()) {
	    			    		this.owner.loader = new OpenOrdersLoader(this.owner.getContext(), this.owner.adapter);
	    			    		this.owner.loader.setLastItem(lastItem);
	    			    		this.owner.loader.execute(this.owner.nameQuery, this.owner.startDateQuery, 
	    			    				this.owner.endDateQuery, this.owner.addressQuery, this.owner.typeQuery, 
	    			    				this.owner.filterQuery, this.owner.codeQuery);
	    			    	}
	    		    	}
	    	    	}
	    		}
	    	}
	    }
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
