/*
 * Hands null to the draft order dialog when the remarks reply cannot be parsed.
 */
package com.talrilix.tasks;

final class RemarksFailure implements Runnable
{
	private RemarksTask owner;

	RemarksFailure(RemarksTask remarksTask)
	{
		owner = remarksTask;
	}

	@Override
	public void run()
	{
		owner.listener.submitOrder((String) null);
	}
}
