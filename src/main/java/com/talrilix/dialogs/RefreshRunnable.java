/*
 * Reruns the search from scratch with the dialog's current filters. SearchDialog5 posts it through
 * its Handler when typing pauses or a query is submitted.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ServiceLoader;

final class RefreshRunnable implements Runnable {

	private SearchDialog5 dialog;

	RefreshRunnable (SearchDialog5 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.loadTask != null) {
			// Stop the previous load before the list is cleared and a new one starts.
			dialog.loadTask.cancel(true);
		}
		dialog.resultAdapter.clearItems();

		dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
		dialog.loadTask.execute(new String[]{	dialog.groupId.toString(),
											dialog.subgroupId.toString(),
											dialog.typeId.toString(),
											dialog.selectedDate,
											dialog.queryText	});
	}

}
