package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.R;
import com.talrilix.tasks.ServiceLoader;

/**
 * Starts a search when the date label text changes after the picker is used.
 */
final class SearchTextWatcher2 implements TextWatcher {
	private SearchDialog5 d;

	SearchTextWatcher2(SearchDialog5 open) {
		d = open;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Reloads only when the new text differs from the snapshot taken before the picker opened.
		// Cleared text restores the placeholder label instead.
		if (!s.toString().equals(d.selectedDate) && !s.toString().isEmpty()) {
			d.selectedDate = s.toString();
			d.resultAdapter.clearItems();
			d.loadTask = new ServiceLoader(d.getContext(), d.resultAdapter);
			d.loadTask.execute(new String[]{ d.groupId.toString(),
												d.subgroupId.toString(),
												d.typeId.toString(),
												d.selectedDate, d.queryText});
		} else if (!s.toString().equals(d.selectedDate) && s.toString().isEmpty())
			d.dateLabel.setText(d.getContext().getString(R.string.label_search_history_date));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
