package com.talrilix.panels;

import com.talrilix.tasks.ResultsLoadTask;

/**
 * Restarts the search: the adapter is cleared first, then a new task starts with the current
 * query, filter text and owner code, or null for no owner.
 */
final class SearchRunnable implements Runnable {
	  	

	private SearchPanel panel;

  	SearchRunnable(SearchPanel panel) { 
		this.panel = panel; 
	}
	
	@Override
	public void run() {
		if (panel.searchTask != null) {
			panel.searchTask.cancel(true);
		}
		panel.resultsAdapter.clearItems();
		panel.searchTask = new ResultsLoadTask(
				panel.context, panel.resultsAdapter);
		panel.searchTask.execute(panel.query, panel.pendingQuery, 
				(panel.selectedOwner == null)?null:
					panel.selectedOwner.getCode().toString());

	}

}
