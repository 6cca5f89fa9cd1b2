/*
 * Caches a journal_line row's seven TextViews and the position it now shows.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class AsyncRowHolder {

	TextView title;
	TextView subtitle;
	TextView price;
	TextView high;
	TextView low;
	TextView volume;
	TextView change;
		
	int position;

}
