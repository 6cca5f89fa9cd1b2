/*
 * Caches a count sheet row's text views and its bound position.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class RateViewHolder {
	int position;
	TextView rateText;
	TextView nameText;
	TextView codeText;
	TextView marketText;
	TextView valueText;
}
