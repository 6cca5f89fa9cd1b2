/*
 * Caches the single label TextView of an ItemTextAdapter row.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class ItemTextHolder {

	TextView label;
	
}
