/*
 * Restarts a service search when the dialog's delayed post fires: any running loader is cancelled,
 * the adapter emptied, and a new ServiceSearchTask run for the current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ServiceSearchTask;

final class ServiceSearchRunnable implements Runnable{
	
	private ServiceSearchDialog dialog = null;
	/*
	 * Constructor
	 */
	ServiceSearchRunnable(ServiceSearchDialog dialog) {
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
		dialog.loader = new ServiceSearchTask(dialog.context, dialog.adapter);
		dialog.loader.execute(dialog.query);
	}
}
