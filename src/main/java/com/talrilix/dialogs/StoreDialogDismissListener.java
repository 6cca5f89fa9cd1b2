/*
 * Sets partnerAccount from the chooser and reloads prices. For an actual pick, it writes the store
 * id and name, shows the name in the address text and resets the right container's border. It then
 * persists store and company code to default preferences and saves the draft.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talrilix.R;
import com.talrilix.model.Order;
import com.talrilix.prefs.UniRequest;

/**
 * Applies the store chosen in a StoreChooserDialog to the owning DraftOrderDialog and to the
 * shared order.
 */
final class StoreDialogDismissListener implements DialogInterface.OnDismissListener {

	private StoreDialogClickListener outer;
	private StoreChooserDialog dialog;

	StoreDialogDismissListener(final StoreDialogClickListener outer,
			final StoreChooserDialog dialog) {
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.outer.owner.partnerAccount = this.dialog.getSelected();
		// Prices reload before the null check, so a cancelled chooser also causes a reload, with
		// partnerAccount cleared.
		this.outer.owner.reloadPrices();
		if (this.outer.owner.partnerAccount != null) {
			// The shared order is created on demand, so a first pick works even before any order
			// exists.
			if (UniRequest.params == null) {
				UniRequest.params = new Order();
			}
			UniRequest.params.setStoreId(this.outer.owner.partnerAccount.getCode());
			UniRequest.params.setStoreName(this.outer.owner.partnerAccount.getName());
			this.outer.owner.addressText.setText("\u200f"
					+ this.outer.owner.partnerAccount.getName());

			this.outer.owner.rightContainer
					.setBackgroundDrawable(this.outer.owner.getContext()
							.getResources()
							.getDrawable(R.drawable.main));

			// Each put is committed synchronously at once. LoginCallback later reads
			// prefStoreName, prefStoreId and prefCompanyId back from these preferences.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					this.outer.owner.getContext()).edit();
			editor.putString("prefStoreName",
					this.outer.owner.partnerAccount.getName());
			editor.commit();
			editor.putString("prefStoreId",
					this.outer.owner.partnerAccount.getCode());
			editor.commit();
			editor.putString("prefCompanyId", UniRequest.branch.getCompanyCode());
			editor.commit();
			this.outer.owner.saveDraft();
		}
	}

}
