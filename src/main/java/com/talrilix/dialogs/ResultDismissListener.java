/*
 * Applies the account picked in a StoreChooserDialog as the store of the shared order and shows
 * its name in the owner's partner text. It persists the store name, the store id and the branch's
 * company code in default SharedPreferences, resets the store container's background and saves the
 * draft.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talrilix.R;
import com.talrilix.model.Order;
import com.talrilix.prefs.UniRequest;

final class ResultDismissListener implements DialogInterface.OnDismissListener {

	private ResultClickListener outer;
	private StoreChooserDialog dialog;
	
	ResultDismissListener(final ResultClickListener outer, final StoreChooserDialog dialog) {
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.outer.owner.customerAccount = this.dialog.getSelected();
		// A cancelled chooser leaves the order and the preferences as they were, but
		// customerAccount has already been overwritten with null.
		if(this.outer.owner.customerAccount != null) {
			this.outer.owner.partnerText.setText("\u200f" + this.outer.owner.customerAccount.getName());
			if(UniRequest.params == null) {
				UniRequest.params = new Order();
			}
			UniRequest.params.setStoreId(this.outer.owner.customerAccount.getCode());
			UniRequest.params.setStoreName(this.outer.owner.customerAccount.getName());
			// These are the preference keys that LoginCallback reads back; each put is committed
			// synchronously before the next one.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.outer.owner.getContext()).edit();
			editor.putString("prefStoreName", UniRequest.params.getStoreName());
			editor.commit();
			editor.putString("prefStoreId", UniRequest.params.getStoreId());
			editor.commit();
			// UniRequest.branch must be set here, since its company code is read without a check.
			editor.putString("prefCompanyId", UniRequest.branch.getCompanyCode());
			editor.commit();
			this.outer.owner.storeContainer.setBackgroundDrawable(this.outer.owner.getContext().getResources().getDrawable(R.drawable.main));
			this.outer.owner.saveDraft();				
		}
	}
}
