/*
 * Caches the eight row TextViews DetailRowAdapter stores in each row's tag.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class DetailRowHolder2 {

	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	TextView text7;
	TextView text8;
	
}
