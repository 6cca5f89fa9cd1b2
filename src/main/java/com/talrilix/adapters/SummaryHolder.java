/*
 * Caches a document line row's views as its tag; total shows adjusted amount, red when zero or
 * below.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class SummaryHolder {

	// ============================================================
	// HOLDER MEMBERS
	// ============================================================

	TextView title;
	TextView subtitle;
	TextView count;
	TextView quantity;
	TextView date;
	TextView code;
	TextView description;
	TextView amount;
	TextView total;
}
