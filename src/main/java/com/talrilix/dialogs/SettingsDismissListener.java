/*
 * When the owner's MessageDialog2 closes confirmed, copies phone, contact and date from the
 * owner's fields into the shared order. It then saves the draft and opens an OptionDialog whose
 * dismissal the owner handles; an unconfirmed close does nothing.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;

final class SettingsDismissListener implements DialogInterface.OnDismissListener {

	private DraftOrderDialog owner;

	SettingsDismissListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (((MessageDialog2) dialog).isConfirmed()) {
			UniRequest.params.setPhone(
					this.owner.phoneEdit.getText().toString());
			UniRequest.params.setContact(
					this.owner.contactEdit.getText().toString());
			UniRequest.params.setDocDate(this.owner.dateText.getText().toString());
			this.owner.saveDraft();
			OptionDialog options = new OptionDialog(this.owner.getContext(), R.layout.dlg_option, this.owner.self);
			options.setOnDismissListener(this.owner);
			options.show();
		}
		
	}
}
