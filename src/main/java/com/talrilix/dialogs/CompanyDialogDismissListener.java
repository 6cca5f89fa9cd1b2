/*
 * Copies the account picked in a StoreChooserDialog into the owning DraftOrderDialog's
 * customerAccount and shows its name. It resets the left container's background and writes the
 * account's code and name as store id and name on the shared UniRequest.params order, creating
 * that order if it is absent.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

import com.talrilix.R;
import com.talrilix.model.Order;
import com.talrilix.prefs.UniRequest;

final class CompanyDialogDismissListener implements DialogInterface.OnDismissListener {

	private CompanyDialogClickListener outer;
	private StoreChooserDialog dialog;

	CompanyDialogDismissListener(final CompanyDialogClickListener outer,
			final StoreChooserDialog dialog) {
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.outer.owner.customerAccount = this.dialog.getSelected();
		if (this.outer.owner.customerAccount != null) {
			// The leading U+200F right-to-left mark sets the text direction of the name that
			// follows.
			this.outer.owner.partnerText.setText("\u200f"
					+ this.outer.owner.customerAccount.getName());
			this.outer.owner.leftContainer
					.setBackgroundDrawable(this.outer.owner.getContext()
							.getResources()
							.getDrawable(R.drawable.main));
			if (UniRequest.params == null) {
				UniRequest.params = new Order();
			}
			UniRequest.params.setStoreId(this.outer.owner.customerAccount.getCode());
			UniRequest.params.setStoreName(this.outer.owner.customerAccount.getName());
		}
		// Prices are reloaded even when the chooser closed without a pick and customerAccount
		// became null.
		this.outer.owner.reloadPrices();
	}

}
