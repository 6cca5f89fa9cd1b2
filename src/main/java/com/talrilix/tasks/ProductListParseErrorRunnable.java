/*
 * Shows the no-product error dialog when ProductListTask cannot parse the product list response as
 * JSON, using the task's context.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ProductListParseErrorRunnable implements Runnable {
	private ProductListTask product;

	ProductListParseErrorRunnable(ProductListTask product) {
		this.product = product;
	}

	public final void run() {
		new MessageDialog(product.context, product.context
				.getString(R.string.no_product), product.context
				.getString(R.string.err)).show();
	}
}
