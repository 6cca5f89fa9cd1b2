package com.talrilix.tasks;

import com.talrilix.model.SaleLine;

/**
 * Deliver the retrieved sale line.
 * 
 */
final class SaleLookupDelivery implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private SaleLookupTask owner;
	private SaleLine sale;

	SaleLookupDelivery(SaleLookupTask saleLookupTask, SaleLine sl)
	{
		owner = saleLookupTask;
		sale = sl;
	}

	@Override
	public void run()
	{
		// Called only when the Table held at least one row.
		owner.listener.onItemLoaded(sale);
	}
}
