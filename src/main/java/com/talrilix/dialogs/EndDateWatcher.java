/*
 * Reloads the owner's list whenever the end-date text changes. The text is reordered and compared
 * with endDateQuery; if it differs, it becomes the end-date filter, the start-date filter is
 * cleared so only one date bound is sent, and a new OpenOrdersLoader runs.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.tasks.OpenOrdersLoader;

final class EndDateWatcher implements TextWatcher {
	
	private RecordListDialog owner;
	
	EndDateWatcher(RecordListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String query = s.toString();
		if (query.length() > 0) {
			// Swap the first two date parts
			String[] end_parts = query.split("/");
			// Needs at least three slash-separated parts: "a/b/c" becomes "b/a/c", and any fourth
			// part is dropped.
			query = end_parts[1] + "/" + end_parts[0] + "/" + end_parts[2];
		}
		if (this.owner.endDateQuery != null) {
			if (this.owner.endDateQuery.trim().compareTo(query.trim()) == 0) {
				return;
			}
		}
		this.owner.startDateQuery = "";
		this.owner.endDateQuery = query;
		this.owner.adapter.clearResults();
		this.owner.loader = new OpenOrdersLoader(this.owner.getContext(), this.owner.adapter);
		this.owner.loader.execute(this.owner.nameQuery, this.owner.startDateQuery, 
				this.owner.endDateQuery, this.owner.addressQuery, this.owner.typeQuery, 
				this.owner.filterQuery, this.owner.codeQuery);
	}

}
