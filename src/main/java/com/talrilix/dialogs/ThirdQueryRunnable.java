/*
 * Runs a city search. It cancels the dialog's running TaskListTask, empties the result adapter and
 * starts a new task carrying all five current queries.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.TaskListTask;

final class ThirdQueryRunnable implements Runnable {
	// the listener this runnable belongs to
	private ThirdQueryListener2 listener = null;

	ThirdQueryRunnable(final ThirdQueryListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.dialog.searchTask != null) {
			// cancel(true) may interrupt the running task. The field is then replaced, so scroll
			// paging checks the new task.
			listener.dialog.searchTask.cancel(true);
		}
		// reset the loading adapter
		listener.dialog.searchAdapter.clear();
		// run a new task
		listener.dialog.searchTask = new TaskListTask(listener.dialog.getContext(), listener.dialog.searchAdapter);
		listener.dialog.searchTask.execute(listener.dialog.dateQuery, listener.dialog.nameQuery, listener.dialog.codeQuery, listener.dialog.cityQuery, listener.dialog.phoneQuery);
	}
}
