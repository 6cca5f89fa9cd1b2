package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends a page of OrderManager items and sets the paging flag. Runs on the UI thread.
 */
final class ResultsRunnable implements Runnable
{
	private ArrayList<OrderManager> items;
	private boolean hasMore;
	private ResultsLoadTask task;

	ResultsRunnable(ResultsLoadTask task, ArrayList<OrderManager> items, boolean hasMore) {
		super();
		
		this.task = task;
		this.items = items;
		this.hasMore = hasMore;
	}

	@SuppressWarnings("unchecked")
	public final void run () {
		// Unchecked double cast via Object. It is erased at runtime, so nothing is checked.
		this.task.adapter.addItems((ArrayList<Object>)(Object)this.items);
		this.task.adapter.setHasMore(this.hasMore);
	}
}
