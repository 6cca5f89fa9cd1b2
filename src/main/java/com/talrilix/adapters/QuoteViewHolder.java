/*
 * Caches a quote row's text views plus the position currently bound to it.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class QuoteViewHolder {
	int position;
	TextView volumeText;
	TextView nameText;
	TextView codeText;
	TextView marketText;
	TextView priceText;
	TextView changeText;
	TextView statusText;
}
