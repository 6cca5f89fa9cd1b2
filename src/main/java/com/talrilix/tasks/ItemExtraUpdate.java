package com.talrilix.tasks;

import com.talrilix.model.ContactItem;

/**
 * UI-thread delivery of the parsed ContactItem. extraListener must be non-null.
 */
final class ItemExtraUpdate implements Runnable {

	private ContactItem extra;
	private ItemDetailsTask owner;

	ItemExtraUpdate(ItemDetailsTask theOwner, ContactItem theItem) {
		owner = theOwner;
		extra = theItem;
	}

	public final void run() {
		owner.extraListener.fillForm(extra);
	}
}
