/*
 * Caches the five row TextViews SelectableRowAdapter stores in each row's tag.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class SelectableRowHolder {

	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	
}
