/*
 * Shows a message dialog with the no-product text and the error title, using the context of the
 * ItemModelLoader it was built with.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ErrorDialogRunnable implements Runnable {

	private ItemModelLoader product;

	ErrorDialogRunnable(ItemModelLoader product) {
		this.product = product;
	}

	public final void run() {
		new MessageDialog(product.context, product.context.getResources()
				.getString(R.string.no_product),
				product.context.getString(R.string.err)).show();
	}
}
