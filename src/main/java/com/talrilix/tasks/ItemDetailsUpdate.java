/*
 * Passes the parsed Article to the task's RecordEditDialog2, which must be non-null because the
 * call is made without a check.
 */
package com.talrilix.tasks;

import com.talrilix.model.Article;

final class ItemDetailsUpdate implements Runnable {

	private Article item;
	private ItemDetailsTask owner;

	ItemDetailsUpdate(ItemDetailsTask theOwner, Article theItem) {
		owner = theOwner;
		item = theItem;
	}

	public final void run() {
		owner.detailsListener.populateFields(item);
	}
}
