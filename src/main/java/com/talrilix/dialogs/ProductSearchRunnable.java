/*
 * Runs the delayed city search: it cancels any running CityComboLoader, empties the results and
 * starts a new loader with the dialog's current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.CityComboLoader;

final class ProductSearchRunnable implements Runnable {

	private ProductSearchDialog2 owner = null;

	ProductSearchRunnable(ProductSearchDialog2 searchDialog) {
		owner = searchDialog;
	}

	@Override
	public final void run() {
		if (this.owner.searchTask != null) {
			this.owner.searchTask.cancel(true);
		}
		this.owner.resultAdapter.clear();
		this.owner.searchTask = new CityComboLoader(this.owner.context, this.owner.resultAdapter);
		this.owner.searchTask.execute(new String[]{this.owner.query});
	}
}
