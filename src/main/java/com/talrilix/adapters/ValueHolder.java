package com.talrilix.adapters;

import android.widget.TextView;

/**
 * Caches the single label TextView of a ValueAdapter row.
 */
final class ValueHolder {

	TextView label;
	
}
