package com.talrilix.tasks;

/**
 * Deliver the customer remarks to the dialog.
 * 
 */
final class RemarksDelivery implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private RemarksTask owner;
	private String remarks;

	RemarksDelivery(RemarksTask remarksTask, String remark)
	{
		owner = remarksTask;
		remarks = remark;
	}

	@Override
	public void run()
	{
		// Submitting the order goes on with the fetched remarks text.
		owner.listener.submitOrder(remarks);
	}
}
