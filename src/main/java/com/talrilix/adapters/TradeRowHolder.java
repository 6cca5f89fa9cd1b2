/*
 * Caches the six TextViews of a total_row row for TradeRowAdapter.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class TradeRowHolder {

	TextView amount;
	TextView label;
	TextView code;
	TextView total;
	TextView note;
	TextView change;
	
}
