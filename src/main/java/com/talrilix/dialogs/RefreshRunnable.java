package com.talrilix.dialogs;

import com.talrilix.tasks.ServiceLoader;

/**
 * Debounced search posted by the query listener. It clears the list first, so the new first page
 * replaces the old results.
 */
final class RefreshRunnable implements Runnable {

	private SearchDialog5 d;

	RefreshRunnable (SearchDialog5 open) {
		d = open;
	}

	@Override
	public final void run() {
		if (d.loadTask != null) {
			d.loadTask.cancel(true);
		}
		d.resultAdapter.clearItems();

		d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
		d.loadTask.execute(new String[]{	d.groupId.toString(),
											d.subgroupId.toString(),
											d.typeId.toString(),
											d.selectedDate,
											d.queryText	});
	}

}
