/*
 * Caches the six column TextViews of a sales_target_row row.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class DetailRowHolder3 {

	TextView first;
	TextView second;
	TextView third;
	TextView fourth;
	TextView fifth;
	TextView sixth;

	

}
