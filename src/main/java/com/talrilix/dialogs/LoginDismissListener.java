/*
 * Handles the owner's ConfirmDialog3 closing by storing the confirmation as hasWarning. A
 * confirmation restores the draft; otherwise the draft id is saved, the cached product list is
 * cleared and documents are reloaded.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

import com.talrilix.prefs.UniRequest;

final class LoginDismissListener implements DialogInterface.OnDismissListener {

	private DraftOrderDialog owner;

	LoginDismissListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.owner.hasWarning = ((ConfirmDialog3) dialog).isConfirmed();

		if (!this.owner.hasWarning) {
			this.owner.saveDraftId();
			UniRequest.products = null;
			this.owner.loadDocuments();
		} else {
			DraftOrderDialog.restoreDraft(this.owner);
		}
	}
}
