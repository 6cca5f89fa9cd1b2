/*
 * Caches the three text views of one detail row, stored as that row view's tag.
 */
package com.talrilix.dialog.common;

import android.widget.TextView;

final class DetailViewHolder {
	TextView firstText;
	TextView secondText;
	TextView thirdText;
}
