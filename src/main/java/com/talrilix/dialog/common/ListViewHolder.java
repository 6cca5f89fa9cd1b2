/*
 * Caches one store row's three text views, which ListAdapter keeps as the row view's tag.
 */
package com.talrilix.dialog.common;

import android.widget.TextView;

final class ListViewHolder {
	TextView firstText;
	TextView secondText;
	TextView thirdText;
}
