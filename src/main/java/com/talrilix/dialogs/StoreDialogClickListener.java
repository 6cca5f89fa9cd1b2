/*
 * Opens a StoreChooserDialog and lets a StoreDialogDismissListener apply the selection to the
 * owning DraftOrderDialog when the chooser closes.
 */
package com.talrilix.dialogs;

import android.view.View;

final class StoreDialogClickListener implements View.OnClickListener {

	final DraftOrderDialog owner;

	StoreDialogClickListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final StoreChooserDialog dialog = new StoreChooserDialog(this.owner.getContext());
		dialog.setOnDismissListener(new StoreDialogDismissListener(this, dialog));
		dialog.show();
	}

}
