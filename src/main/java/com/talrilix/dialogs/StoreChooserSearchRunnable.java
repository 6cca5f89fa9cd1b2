/*
 * Restarts the store search: cancels any running task, empties the list and asks a new
 * StoreListTask for the stored query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.StoreListTask;

final class StoreChooserSearchRunnable implements Runnable {
	private StoreChooserDialog owner;
	StoreChooserSearchRunnable(StoreChooserDialog mow) {
		owner = mow;
	}
	@Override
	public final void run() {
		if (owner.loader != null) {
			owner.loader.cancel(true);
		}
		owner.adapter.clear();
		owner.loader = new StoreListTask(owner.context, owner.adapter);
		owner.loader.execute(owner.query);
	}

}
