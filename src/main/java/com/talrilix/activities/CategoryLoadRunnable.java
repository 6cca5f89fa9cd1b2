/*
 * Restarts category loading: it cancels any running CategoryFilter, clears the list, and starts a
 * new filter with the activity's current query.
 */
package com.talrilix.activities;

import com.talrilix.tasks.CategoryFilter;

final class CategoryLoadRunnable implements Runnable
{
	private CategorySelectActivity activity;
	
	CategoryLoadRunnable(CategorySelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The old task is cancelled only when an adapter exists, so a task started before the
		// adapter was set keeps running.
		if (activity.adapter != null)
		{
			if (activity.category != null) {
				activity.category.cancel(true);
			}
			activity.adapter.clear();
		}
		activity.category = new CategoryFilter( activity.activityContext );
		activity.category.execute(activity.query);
	}
}
