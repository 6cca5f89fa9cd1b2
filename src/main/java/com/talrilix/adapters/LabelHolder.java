/*
 * Package-visible, non-final holder for a single label text view.
 */
package com.talrilix.adapters;

import android.widget.TextView;

class LabelHolder {
	TextView label;
}
