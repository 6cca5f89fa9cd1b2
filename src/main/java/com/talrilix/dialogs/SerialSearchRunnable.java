/*
 * Restarts a serial search when the dialog's delayed post fires: any running loader is cancelled,
 * the adapter emptied, and a new SerialSearchTask run with the query and the three current
 * filters.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.SerialSearchTask;

final class SerialSearchRunnable implements Runnable{
	
	private SerialSearchDialog dialog = null;
	/*
	 * Constructor
	 */
	SerialSearchRunnable(SerialSearchDialog dialog) {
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
		dialog.loader = new SerialSearchTask(dialog.context, dialog.adapter);
		dialog.loader.execute(dialog.query, dialog.serialItem, dialog.phoneNumber, dialog.openDate);
	}
}
