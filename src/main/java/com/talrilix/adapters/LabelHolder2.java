/*
 * Caches the single label TextView of a LabelAdapter row.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class LabelHolder2 {

	TextView label;
	
}
