package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Add parsed list of sales summarized by customer and product to the
 * DetailRowAdapter.
 * 
 */
final class SummaryDelivery implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private SummaryTask owner;
	private ArrayList items;
	private boolean hasMore;

	SummaryDelivery(SummaryTask summaryTask, ArrayList itemsList, boolean hasMoreRows)
	{
		owner = summaryTask;
		items = itemsList;
		hasMore = hasMoreRows;
	}

	@Override
	public void run()
	{
		// Hands the parsed rows to the adapter. The list is empty when Table was empty.
		owner.listener.addItems(items);
	}
}
