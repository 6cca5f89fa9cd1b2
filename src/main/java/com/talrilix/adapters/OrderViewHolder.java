/*
 * Caches the eight text views of an order row held by OrderListAdapter.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class OrderViewHolder {
	TextView codeText;
	TextView nameText;
	TextView sideText;
	TextView quantityText;
	TextView amountText;
	TextView priceText;
	TextView dateText;
	TextView statusText;
}
