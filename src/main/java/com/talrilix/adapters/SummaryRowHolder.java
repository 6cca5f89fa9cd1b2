package com.talrilix.adapters;

import android.widget.TextView;

/**
 * Package-private holder of seven TextView references, shaped like TotalsRowHolder.
 */
final class SummaryRowHolder {

	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	TextView text7;
	
}
