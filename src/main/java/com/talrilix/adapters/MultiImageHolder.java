/*
 * Caches a multi-image row's views as its tag; image gets three picture URLs, value the supplier.
 */
package com.talrilix.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class MultiImageHolder {
	
	// ============================================================
	// HOLDER MEMBERS
	// ============================================================

    ImageView image;
	TextView title;
	TextView subtitle;
	TextView value;
}
