/*
 * Shows the no-product error dialog through the ItemBalanceTask's context; the task publishes it
 * when the balance response is null or blank.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ItemBalanceErrorRunnable implements Runnable {
	private ItemBalanceTask task;

	ItemBalanceErrorRunnable(ItemBalanceTask task) {
		this.task = task;
	}

	public final void run() {
		new MessageDialog(this.task.context, this.task.context.getResources()
				.getString(R.string.no_product),
				this.task.context.getString(R.string.err)).show();
	}
}
