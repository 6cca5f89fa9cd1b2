/*
 * Caches the label view of a CodeName2 row for reuse.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class TextViewHolder {
	TextView label;
}
