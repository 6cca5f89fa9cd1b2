/*
 * Shows the no-product error dialog through ProductListTask's context; the task publishes it when
 * the product list response is null.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ProductListErrorRunnable implements Runnable {
	private ProductListTask product;

	ProductListErrorRunnable(ProductListTask product) {
		this.product = product;
	}

	public final void run() {
		new MessageDialog(product.context, product.context.getResources()
				.getString(R.string.no_product),
				product.context.getString(R.string.err)).show();
	}
}
