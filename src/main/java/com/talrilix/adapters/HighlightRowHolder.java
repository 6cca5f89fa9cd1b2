package com.talrilix.adapters;

import android.widget.TextView;

/** The views that we will show in our rows. */
final class HighlightRowHolder {

	/**
	 * Found once per inflated row so recycled rows skip findViewById.
	 */
	TextView rankView;

	TextView nameView;

	TextView codeView;

	TextView priceView;

	TextView changeCountView;

	TextView changeRateView;

	TextView noteView;

}
