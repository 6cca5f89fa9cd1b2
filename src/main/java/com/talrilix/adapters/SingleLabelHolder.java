package com.talrilix.adapters;

import android.widget.TextView;

/** The views that we will show in our rows. */
final class SingleLabelHolder {

	/** The visible label in the row. */
	TextView labelView;

}
