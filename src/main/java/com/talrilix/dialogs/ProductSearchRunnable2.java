/*
 * Runs the debounced product search. It cancels any product load in flight, empties the product
 * list and starts a new load with the product query and the selected category's code.
 * selectedCategory must therefore be set before it runs.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.GroupListTask;

final class ProductSearchRunnable2 implements Runnable {

	private SearchDialog2 dialog = null;

	ProductSearchRunnable2(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.productTask != null) {
			dialog.productTask.cancel(true);
		}
		dialog.productAdapter.clear();
		dialog.productTask = new GroupListTask(dialog.getContext(),
				dialog.productAdapter);
		dialog.productTask
				.execute(new String[] { dialog.productQuery,
						dialog.selectedCategory.getCode() });
	}
}
