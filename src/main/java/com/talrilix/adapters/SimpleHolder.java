/*
 * Package-private holder with one TextView field and no behavior of its own.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class SimpleHolder {

	TextView text;
	
}
