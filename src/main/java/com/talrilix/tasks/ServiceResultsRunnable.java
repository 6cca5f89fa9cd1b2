/*
 * Carries one parsed page of Detail records and its HasMoreRows flag from
 * ServiceSearchTask.parseServices to that task's ServiceAdapter, appending the items before
 * updating the flag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

import com.talrilix.model.Detail;

final class ServiceResultsRunnable implements Runnable
{
	private ArrayList<Detail> items;
	private boolean hasMore;
	private ServiceSearchTask task;

	ServiceResultsRunnable(ServiceSearchTask task, ArrayList<Detail> items, boolean hasMore) {
		super();
		
		this.task = task;
		this.items = items;
		this.hasMore = hasMore;
	}

	@SuppressWarnings("unchecked")
	public final void run () {
		// The cast only changes the static type to match addItems; the same list is passed.
		this.task.adapter.addItems((ArrayList<Object>) (Object) this.items);
		this.task.adapter.setHasMore(this.hasMore);
	}
}
