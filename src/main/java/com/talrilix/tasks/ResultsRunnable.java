package com.talrilix.tasks;

import java.util.ArrayList;

import com.talrilix.model.Customer2;

/**
 * Appends a page of Customer2 items and sets the paging flag. Runs on the UI thread.
 */
final class ResultsRunnable implements Runnable
{
	private ArrayList<Customer2> items;
	private boolean hasMore;
	private ResultsLoadTask task;

	ResultsRunnable(ResultsLoadTask task, ArrayList<Customer2> items, boolean hasMore) {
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
