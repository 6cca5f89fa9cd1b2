/*
 * Runs a phone search. It cancels any running TaskListTask, clears the adapter and starts a new
 * task that receives every query field, not only the phone query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.TaskListTask;

final class FourthQueryRunnable implements Runnable {
	// the listener this runnable belongs to
	private FourthQueryListener2 listener = null;

	FourthQueryRunnable(final FourthQueryListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// searchTask is null only before the first task exists, so the cancel is skipped in that
		// case alone.
		if (listener.dialog.searchTask != null) {
			listener.dialog.searchTask.cancel(true);
		}
		// reset the loading adapter
		listener.dialog.searchAdapter.clear();
		// run a new task
		listener.dialog.searchTask = new TaskListTask(listener.dialog.getContext(), listener.dialog.searchAdapter);
		listener.dialog.searchTask.execute(listener.dialog.dateQuery, listener.dialog.nameQuery, listener.dialog.codeQuery, listener.dialog.cityQuery, listener.dialog.phoneQuery);
	}
}
