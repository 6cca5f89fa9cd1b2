package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Add the received page of receipt documents to the adapter and pass on
 * whether the server has more rows.
 * 
 */
final class ReceiptListDelivery implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private ItemListTask owner;
	private ArrayList items;
	private boolean hasMore;

	ReceiptListDelivery(ItemListTask itemListTask, ArrayList itemsList, boolean hasMoreRows)
	{
		owner = itemListTask;
		items = itemsList;
		hasMore = hasMoreRows;
	}

	@Override
	public void run()
	{
		owner.listener.addItems(items);
		// Passes the HasMoreRows flag straight to setLoading, after the new items are added.
		owner.listener.setLoading(hasMore);
	}
}
