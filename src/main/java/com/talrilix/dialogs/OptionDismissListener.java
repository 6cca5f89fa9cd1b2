/*
 * Applies the company picked in a CompanyChooserDialog to the owning DraftOrderDialog. It shows
 * the company's name, writes its id and name onto the shared order, resets the store container's
 * background and saves the draft.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;

final class OptionDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	private DraftOrderDialog owner = null;
	
	OptionDismissListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}


	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.owner.customerInfo = ((CompanyChooserDialog) dialog).getSelectedItem();
		if(this.owner.customerInfo != null) {
			this.owner.storeText.setText("\u200f" + this.owner.customerInfo.getName());
			// Unlike the store dismiss listeners, this one does not create UniRequest.params, so
			// the order must already exist when a company is picked.
			UniRequest.params.setCompanyId(this.owner.customerInfo.getId().toString());
			UniRequest.params.setCompanyName(this.owner.customerInfo.getName());
			this.owner.storeContainer.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.main));
			this.owner.saveDraft();
		}
	}
}
