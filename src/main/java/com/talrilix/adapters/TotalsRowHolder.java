/*
 * Caches the seven row TextViews TotalsAdapter stores in each row's tag.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class TotalsRowHolder {

	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	TextView text7;
	
}
