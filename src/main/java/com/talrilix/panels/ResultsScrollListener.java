/*
 * Loads the next page of search results when the list is scrolled to its end, resuming after the
 * last loaded customer.
 */
package com.talrilix.panels;

import android.widget.AbsListView;

import com.talrilix.model.Customer2;
import com.talrilix.tasks.ResultsLoadTask;

final class ResultsScrollListener implements AbsListView.OnScrollListener { 
  	

	private SearchPanel panel;

  	ResultsScrollListener(SearchPanel panel) { 
		this.panel = panel; 
	}

	@Override
	public void onScroll(AbsListView l, int firstVisibleItem, 
			int vis, int total) {
		// at the end of the list, load the next page after the last item
		boolean load = firstVisibleItem + vis >= total;
		
		// For example, first 10 plus 8 visible gives 18, which meets a total of 18, so loading
		// goes on; with a total of 19 it returns here.
		if (!load) return; 
		// No new page starts while a task is still loading or before the first task exists, so
		// repeated scroll callbacks do not stack loads.
		if (panel.searchTask == null || panel.searchTask.isLoading()) return; 
        if (panel.resultsAdapter.getCount() == 0) return;
        
		Customer2 last = panel.resultsAdapter.getLastItem();
		if (last != null &&  
				panel.resultsAdapter.canLoadMore()) { 
			
			panel.searchTask = new ResultsLoadTask(panel.context,  
					panel.resultsAdapter);
			
			panel.searchTask.setLastItem(last);
			panel.searchTask.execute(panel.query, panel.pendingQuery, 
					(panel.selectedOwner == null)?null:
						panel.selectedOwner.getCode().toString());
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}

}
