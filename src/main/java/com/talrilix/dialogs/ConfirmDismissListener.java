/*
 * Reacts to the owner's ConfirmDialog3 closing. A confirmation saves the draft and leaves the
 * owner open; any other close saves only the draft id and dismisses the owner.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnDismissListener {

	private DraftOrderDialog owner;

	ConfirmDismissListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (((ConfirmDialog3) dialog).isConfirmed()) {
			this.owner.saveDraft();
		} else {
			this.owner.saveDraftId();
			this.owner.dismiss();
		}
	}
}
