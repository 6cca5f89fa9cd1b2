/*
 * Carries one parsed page of Customer2 records and its HasMoreRows flag from
 * CustomerSearchTask.parseCustomers to that task's CustomerAdapter, appending the items before
 * updating the flag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

import com.talrilix.model.Customer2;

final class CustomerResultsRunnable implements Runnable
{
	private ArrayList<Customer2> items;
	private boolean hasMore;
	private CustomerSearchTask task;

	CustomerResultsRunnable(CustomerSearchTask task, ArrayList<Customer2> items, boolean hasMore) {
		super();
		
		this.task = task;
		this.items = items;
		this.hasMore = hasMore;
	}

	@SuppressWarnings("unchecked")
	public final void run () {
		// The double cast only changes the static type to match addItems; the same list object is
		// passed.
		this.task.adapter.addItems((ArrayList<Object>) (Object) this.items);
		this.task.adapter.setHasMore(this.hasMore);
	}
}
