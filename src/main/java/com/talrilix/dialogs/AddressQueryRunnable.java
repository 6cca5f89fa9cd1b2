/*
 * Runs the debounced search for AddressQueryListener. It cancels the owner's current loader,
 * empties the result adapter and starts a fresh OpenOrdersLoader with all seven of the owner's
 * query fields in their fixed order.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.OpenOrdersLoader;

final class AddressQueryRunnable implements Runnable {

	private AddressQueryListener listener;
	
	AddressQueryRunnable(AddressQueryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (this.listener.owner.loader != null) {
			this.listener.owner.loader.cancel(true);
		}
		this.listener.owner.adapter.clearResults();
		this.listener.owner.loader = new OpenOrdersLoader(this.listener.owner.getContext(), this.listener.owner.adapter);
		this.listener.owner.loader.execute(this.listener.owner.nameQuery, this.listener.owner.startDateQuery, 
				this.listener.owner.endDateQuery, this.listener.owner.addressQuery, this.listener.owner.typeQuery, 
				this.listener.owner.filterQuery, this.listener.owner.codeQuery);	
	}

}
