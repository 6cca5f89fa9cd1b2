/*
 * Caches a branch-price row's views as its tag; a zero price, discount, net price or profit shows
 * blank.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class RecordHolder {
	
	// ============================================================
	// HOLDER MEMBERS
	// ============================================================

	TextView name;
	TextView code;
	TextView price;
	TextView quantity;
	TextView amount;
	TextView total;
	TextView note;
}
