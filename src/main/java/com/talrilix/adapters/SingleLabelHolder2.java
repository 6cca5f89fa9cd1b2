/*
 * Caches the single label TextView SimpleListAdapter stores in each row's tag.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class SingleLabelHolder2 {

	TextView label;
		
}
