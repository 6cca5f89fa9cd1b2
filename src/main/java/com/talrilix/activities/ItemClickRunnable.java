/*
 * Simulates a click on the first list entry: position 0, id 0 and a null row view.
 */
package com.talrilix.activities;

final class ItemClickRunnable implements Runnable
{
	private CategorySelectActivity activity;
	
	ItemClickRunnable(CategorySelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.onItemClick( activity.listView, null, 0, 0 );
	}
}
