/*
 * Caches a row's name and balance text views for LoadMoreAdapter.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class FooterViewHolder {
	TextView titleText;
	TextView amountText;
}
