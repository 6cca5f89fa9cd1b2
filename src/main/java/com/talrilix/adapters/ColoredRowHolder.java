/*
 * Caches the five TextViews of a colored_row row and its current position.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class ColoredRowHolder {

	TextView price;
	TextView name;
	TextView change;
	TextView volume;
	TextView extra;
		
	int position;

}
