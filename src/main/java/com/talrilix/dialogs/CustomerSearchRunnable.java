/*
 * Restarts a customer search when the dialog's delayed post fires: any running loader is
 * cancelled, the adapter is emptied, then a new CustomerSearchTask fills it for the current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.CustomerSearchTask;

final class CustomerSearchRunnable implements Runnable{
	
	private CustomerSearchDialog dialog = null;
	/*
	 * Constructor
	 */
	CustomerSearchRunnable(CustomerSearchDialog dialog) {
		this.dialog = dialog;
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (dialog.loader != null) {
			dialog.loader.cancel(true);
		}
		dialog.adapter.clearItems();
		dialog.loader = new CustomerSearchTask(dialog.context, dialog.adapter);
		dialog.loader.execute(dialog.query);
	}
}
