/*
 * Caches the single item_label TextView of a NamedItemAdapter row.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class NamedItemHolder {

	TextView label;
	
}
