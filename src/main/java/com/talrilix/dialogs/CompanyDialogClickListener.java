/*
 * Opens a StoreChooserDialog in the owning DraftOrderDialog's context. A
 * CompanyDialogDismissListener reads the chooser's selection once it closes.
 */
package com.talrilix.dialogs;

import android.view.View;

final class CompanyDialogClickListener implements View.OnClickListener {

	final DraftOrderDialog owner;

	CompanyDialogClickListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final StoreChooserDialog dialog = new StoreChooserDialog(
				this.owner.getContext());
		dialog.setOnDismissListener(new CompanyDialogDismissListener(this,
				dialog));
		dialog.show();
	}

}
