package com.talrilix.dialogs;

import android.widget.SearchView;

/**
 * מאזין לשינויים במרכיב החיפוש עבור מותג ומפעיל חיפוש חדש בהשהיה
 */
final class BrandQueryListener implements SearchView.OnQueryTextListener {

	private Runnable delayedSearch;
	final SearchDialog4 owner;

	BrandQueryListener(SearchDialog4 owner) {
		this.owner = owner;
		delayedSearch = new BrandQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		// Comparing trimmed values means whitespace-only edits start no search. The untrimmed text
		// is what gets stored.
		if (owner.brandQuery.trim().compareTo(query.trim()) != 0) {
			owner.brandQuery = query;
			// ניקוי ההנחיל הקודם וקביעת הנחיל החדש:
			owner.handler.removeCallbacksAndMessages(null);
			owner.handler.postDelayed(delayedSearch, 1000);
		}
		// מחזיר false כדי שה-SearchView יעשה את כל הפעולות.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// A submit skips the comparison and always searches, after only 10 ms.
		owner.brandQuery = query;
		// ניקוי ההנחיל הקודם וקביעת הנחיל החדש:
		owner.handler.removeCallbacksAndMessages(null);
		owner.handler.postDelayed(delayedSearch, 10);
		// מחזיר false כדי שה-SearchView יעשה את כל הפעולות.
		return false;
	}
}
