/*
 * Caches a pair row's views as its tag: link name and company code.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class PairHolder {
	
	// ============================================================
	// HOLDER MEMBERS
	// ============================================================

	TextView label;
	TextView value;
}
