package com.talrilix.tasks;

import com.talrilix.model.Article;

/**
 * UI-thread delivery of the parsed Article. extraListener must be non-null.
 */
final class ItemExtraUpdate implements Runnable {

	private Article extra;
	private ItemDetailsTask owner;

	ItemExtraUpdate(ItemDetailsTask theOwner, Article theItem) {
		owner = theOwner;
		extra = theItem;
	}

	public final void run() {
		owner.extraListener.fillForm(extra);
	}
}
