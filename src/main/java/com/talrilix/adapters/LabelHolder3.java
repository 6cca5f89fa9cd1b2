/*
 * Keeps a label row's one text view, stored as the row tag.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class LabelHolder3 {

	// ============================================================
	// HOLDER MEMBERS
	// ============================================================

	TextView label;
}
