/*
 * Runs a delayed search: it cancels any running loader, empties the adapter and starts a new
 * loader with the dialog's mode and current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.OpenInvLoader;

final class SearchRunnable2 implements Runnable {

	private OpenInvoicesDialog dialog;
	
	SearchRunnable2(OpenInvoicesDialog openInvoicesDialog) {
		this.dialog = openInvoicesDialog;
	}

	@Override
	public final void run() {
		if (dialog.loadTask != null) {
			dialog.loadTask.cancel(true);
		}
		dialog.invoiceAdapter.clearItems();
		dialog.loadTask = new OpenInvLoader(dialog.context,
				dialog.invoiceAdapter, dialog);
		dialog.loadTask.execute(String.valueOf(dialog.mode), dialog.searchQuery);		
	}

}
