/*
 * Reloads a FilterDialog's open-order list whenever its search text changes to something new. The
 * text is stored as shopFilter with its first two slash-separated parts swapped, and the date
 * filter is cleared. An OpenOrdersTask is then started with the dialog's query fields.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.tasks.OpenOrdersTask;

final class SearchTextWatcher implements TextWatcher {

	private FilterDialog owner;

	private SearchTextWatcher(FilterDialog owner) {
		this.owner = owner;
	}

	// Package-level entry point used by the owning dialog.
	SearchTextWatcher(FilterDialog owner, byte unused) {
		this(owner);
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
		// A null shopFilter always leads to a load, and so does any change in the trimmed text.
		if ((owner.shopFilter == null)
				|| (owner.shopFilter.trim()
						.compareTo(s.toString().trim()) != 0)) {
			owner.dateFilter = "";
			owner.shopFilter = s.toString();
			if (owner.shopFilter.length() > 0) {
				// Swap the first two date parts before sending the query.
				String[] parts = s.toString().split("/");
				// Example: "a/b/c" becomes "b/a/c". Non-empty text needs at least two slashes, or
				// reading parts[1] or parts[2] throws.
				owner.shopFilter = parts[1] + "/" + parts[0] + "/" + parts[2];
			}
			owner.adapter.clear();
			owner.loader = new OpenOrdersTask(owner.getContext(),
					owner.adapter);
			owner.loader.execute(owner.firstQuery, owner.dateFilter,
					owner.shopFilter, owner.secondQuery, owner.thirdQuery,
					owner.shopCode, owner.fourthQuery, owner.fifthQuery);
		}
	}
}
