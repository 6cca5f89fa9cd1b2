/*
 * Caches the date text, the sales text and the three share texts of one summary row, kept as that
 * row view's tag.
 */
package com.talrilix.dialog.common;

import android.widget.TextView;

final class SummaryViewHolder {
	TextView dateText;
	TextView salesText;
	TextView ashraiText;
	TextView checkText;
	TextView cashText;
}
