/*
 * Reloads the owner's list whenever the start-date text changes. The text is reordered; if it
 * differs from startDateQuery, it becomes the start filter, the list is emptied, any current
 * loader is cancelled and a new OpenOrdersLoader runs with all seven queries.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.talrilix.tasks.OpenOrdersLoader;

final class StartDateWatcher implements TextWatcher {
	
	private RecordListDialog owner;
	
	StartDateWatcher(RecordListDialog owner) {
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
		// Cleared before the equality check, so even an unchanged start date drops the end-date
		// filter from later searches.
		this.owner.endDateQuery = "";
		String query = s.toString();
		if (query.length() > 0) {
			// Swap the first two date parts
			String[] start_parts = query.split("/");
			// Expects at least three slash-separated parts: "a/b/c" becomes "b/a/c".
			query = start_parts[1] + "/" + start_parts[0] + "/" + start_parts[2];
		}
		if (this.owner.startDateQuery != null) {
			if (this.owner.startDateQuery.trim().compareTo(query.trim()) == 0) {
				return;
			}
		}
		this.owner.startDateQuery = query;
		if (this.owner.startDateQuery.length() > 0) {
			Log.w("atf", this.owner.startDateQuery);
		}
		this.owner.adapter.clearResults();
		if (this.owner.loader == null) {
			this.owner.loader = new OpenOrdersLoader(this.owner.startDateText.getContext(), this.owner.adapter);
		}
		else {
			this.owner.loader.cancel(true);
			this.owner.loader = new OpenOrdersLoader(this.owner.startDateText.getContext(), this.owner.adapter);
		}
		this.owner.loader.execute(this.owner.nameQuery, this.owner.startDateQuery, 
				this.owner.endDateQuery, this.owner.addressQuery, this.owner.typeQuery, 
				this.owner.filterQuery, this.owner.codeQuery);
	}

}
