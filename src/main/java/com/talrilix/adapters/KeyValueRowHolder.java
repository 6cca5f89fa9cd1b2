package com.talrilix.adapters;

import android.widget.TextView;

/** The views that we will show in our rows. */
final class KeyValueRowHolder {

	/**
	 * Found once per inflated row so recycled rows skip findViewById.
	 */
	TextView titleView;

	TextView subtitleView;

	TextView dateView;

	TextView sourceView;

	/** The count view in the row. */
	TextView countView;

	TextView remarkView;

}
