/*
 * Shows the same no-product error dialog when ItemBalanceTask fails to parse the balance response
 * as JSON.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ItemBalanceParseErrorRunnable implements Runnable {
	private ItemBalanceTask task;

	ItemBalanceParseErrorRunnable(ItemBalanceTask task) {
		this.task = task;
	}

	public final void run() {
		new MessageDialog(task.context, task.context.getString(R.string.no_product),
				task.context.getString(R.string.err)).show();
	}
}
