package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.talrilix.tasks.TaskListTask;

/**
 * Starts a new search as soon as the date text changes.
 */
final class SearchTextWatcher3 implements TextWatcher {
	// the dialog this watcher belongs to
	private SearchDialog6 dialog = null;

	SearchTextWatcher3(final SearchDialog6 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// start a new search when the date text changed
		if (dialog.dateQuery == null || dialog.dateQuery.trim().compareTo(s.toString().trim()) != 0) {
			dialog.dateQuery = s.toString();
			if (dialog.dateQuery.length() > 0) {
				Log.w("atf", dialog.dateQuery);
			}
			// reset the loading adapter
			dialog.searchAdapter.clear();
			// cancel any running task and start a new one
			if (dialog.searchTask == null) {
				// The task is null only if no search has run yet.
				dialog.searchTask = new TaskListTask(dialog.dateField.getContext(), dialog.searchAdapter);
			} else {
				// The running task is cancelled, with interruption allowed, before its replacement
				// starts.
				dialog.searchTask.cancel(true);
				dialog.searchTask = new TaskListTask(dialog.dateField.getContext(), dialog.searchAdapter);
			}
			// This search starts at once and leaves the handler untouched, so a text search still
			// pending can run after it.
			dialog.searchTask.execute(dialog.dateQuery, dialog.nameQuery, dialog.codeQuery, dialog.cityQuery, dialog.phoneQuery);
		}
	}

}
