/*
 * Shows the no-product message dialog with the error title, using the context of the
 * ItemModelLoader passed to its constructor.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class MessageDialogRunnable implements Runnable {
	private ItemModelLoader loader;

	MessageDialogRunnable(ItemModelLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		new MessageDialog(this.loader.context, this.loader.context.getString(R.string.no_product),
				this.loader.context.getString(R.string.err)).show();
	}
}
