package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Add parsed sale lines to the TotalsAdapter and pass on whether the
 * server has more rows.
 * 
 */
final class SaleItemListDelivery implements Runnable
{

	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private SaleItemListTask owner;
	private ArrayList items;
	private boolean hasMore;

	SaleItemListDelivery(SaleItemListTask saleItemListTask, ArrayList itemsList, boolean hasMoreRows)
	{
		owner = saleItemListTask;
		items = itemsList;
		hasMore = hasMoreRows;
	}

	@Override
	public void run()
	{
		owner.listener.addItems(items);
		// The items are added first, then the HasMoreRows flag from the same response is set.
		owner.listener.setLoading(hasMore);
	}
}
