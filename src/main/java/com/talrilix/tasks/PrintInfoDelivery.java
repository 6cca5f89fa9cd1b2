package com.talrilix.tasks;

import org.json.JSONObject;

/**
 * Deliver the received print information to the listener.
 * 
 */
final class PrintInfoDelivery implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * listener.
	 */
	private PrintInfoTask owner;
	private JSONObject info;

	PrintInfoDelivery(PrintInfoTask printInfoTask, JSONObject doc)
	{
		owner = printInfoTask;
		info = doc;
	}

	@Override
	public void run()
	{
		// Hands the whole parsed response to the confirm dialog, with no field checked.
		owner.listener.submitResult(info);
	}
}
