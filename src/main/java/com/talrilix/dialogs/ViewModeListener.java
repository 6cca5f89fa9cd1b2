/*
 * Turns a CycleButton sort change into the owner's sortOrder, index 0 giving "0" and 1 giving "1",
 * then reloads the list.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.prefs.UniRequest;

final class ViewModeListener implements OnModeChangeListener {
	private OptionDialog owner;

	ViewModeListener(OptionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onModeChanged(View theView, int theIndex) {
		switch(theIndex) {
		case 0:
			owner.sortOrder = "0";
			break;
		case 1:
			owner.sortOrder = "1";
			break;
		default:
			break;
		}
		// ButtonResetLoadTask keeps the sort button disabled until the load ends; during a running
		// load, sortOrder still changes but nothing reloads.
		if (!owner.loader.isLoading()) {
			owner.loader = new ButtonResetLoadTask(this, owner.getContext(), owner.adapter, UniRequest.params, theView);
			owner.adapter.clearItems();
			owner.loader.execute(new String[] { owner.searchType, owner.categoryCode, String.valueOf(owner.categoryId), owner.subcategoryCode, owner.query, owner.barcodeFilter, owner.sortOrder, owner.stockFlag });
		}
	}
}
