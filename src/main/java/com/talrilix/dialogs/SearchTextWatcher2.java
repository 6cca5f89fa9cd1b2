/*
 * Reloads the results when the dialog's date label shows a new non-empty date, and puts the
 * label's placeholder text back when the label is emptied.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.R;
import com.talrilix.tasks.ServiceLoader;

final class SearchTextWatcher2 implements TextWatcher {
	private SearchDialog5 dialog;

	SearchTextWatcher2(SearchDialog5 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The text is compared with selectedDate, which SearchDialog5 sets to the label's text
		// just before opening the date picker, so picking the same value again starts no load.
		if (!s.toString().equals(dialog.selectedDate) && !s.toString().isEmpty()) {
			dialog.selectedDate = s.toString();
			dialog.resultAdapter.clearItems();
			dialog.loadTask = new ServiceLoader(dialog.getContext(), dialog.resultAdapter);
			dialog.loadTask.execute(new String[]{ dialog.groupId.toString(),
												dialog.subgroupId.toString(),
												dialog.typeId.toString(),
												dialog.selectedDate, dialog.queryText});
		} else if (!s.toString().equals(dialog.selectedDate) && s.toString().isEmpty())
			dialog.dateLabel.setText(dialog.getContext().getString(R.string.label_search_history_date));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
