/*
 * When it receives a non-null Order, this callback makes it the shared UniRequest.params. It fills
 * the store fields from the owner's partnerAccount and the customer fields from its
 * customerAccount, then saves the draft and enables the product button.
 */
package com.talrilix.dialogs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talrilix.model.Order;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ResultListener;

final class LoginCallback implements ResultListener {
	
	private DraftOrderDialog owner = null;

	LoginCallback(final DraftOrderDialog owner)  {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(Object result) {
		Order order = (Order)result;
		// A null result leaves the shared order and the product button untouched.
		if(order != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.owner.getContext());
			String storeName = prefs.getString("prefStoreName", null);
			String storeId = prefs.getString("prefStoreId", null);
			String branchId = prefs.getString("prefCompanyId", null);
			
			
			UniRequest.params = order;
			// Both partnerAccount and customerAccount must be non-null here, since their getters
			// are called without checks.
			UniRequest.params.setStoreId(this.owner.partnerAccount.getCode());
			UniRequest.params.setStoreName(this.owner.partnerAccount.getName());
			UniRequest.params.setCustomerId(this.owner.customerAccount.getCode());
			UniRequest.params.setCustomerName(this.owner.customerAccount.getName());
			owner.saveDraft();
			owner.productButton.setEnabled(true);
		}
		
	}

}
