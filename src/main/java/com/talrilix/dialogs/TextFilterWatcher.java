/*
 * Reloads SearchDialog4's list as soon as the date text changes, with no handler delay, cancelling
 * the previous task and sending all four query fields.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.tasks.ItemListTask;

/**
 * מאזין לשינוי בתצוגת התאריך ומפעיל חיפוש מחדש
 */
final class TextFilterWatcher implements TextWatcher {

	private SearchDialog4 owner;

	TextFilterWatcher(SearchDialog4 owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Changes that differ only in surrounding spaces, such as "abc" versus "abc ", start no
		// reload; a null stored value always counts as changed.
		if (owner.textQuery == null || owner.textQuery.trim().compareTo(s.toString().trim()) != 0) {
			owner.textQuery = s.toString();
			// The adapter must already exist here, so this relies on the dialog's onShow having
			// run.
			owner.adapter.clear();
			if (owner.loadTask == null)
				owner.loadTask = new ItemListTask(owner.getContext(), owner.adapter);// רץ בפעם הראשונה
			else {
				owner.loadTask.cancel(true);
				owner.loadTask = new ItemListTask(owner.getContext(), owner.adapter);
			}
			owner.loadTask.execute(new String[] { owner.nameQuery, owner.textQuery, owner.codeQuery, owner.brandQuery });
		}
	}
}
