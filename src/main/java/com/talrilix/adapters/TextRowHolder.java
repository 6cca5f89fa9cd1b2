package com.talrilix.adapters;

import android.widget.TextView;

/** The views that we will show in our rows. */
final class TextRowHolder {

	/**
	 * Found once per inflated row so recycled rows skip findViewById.
	 */
	TextView titleView;

	TextView subtitleView;

	TextView amountView;

	TextView rateView;

}
