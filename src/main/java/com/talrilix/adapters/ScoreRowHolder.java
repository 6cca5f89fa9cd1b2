package com.talrilix.adapters;

import android.widget.TextView;

/** The views that we will show in our rows. */
final class ScoreRowHolder {

	/**
	 * Found once per inflated row so recycled rows skip findViewById.
	 */
	TextView nameView;
	TextView codeView;
	TextView openView;
	TextView highView;
	TextView lowView;
	TextView closeView;
	TextView volumeView;

}
