package com.talrilix.adapters;

import android.widget.TextView;

/**
 * Caches the five row TextViews so recycled rows skip the lookups.
 */
final class ItemViewHolder3 {
	//Member variables
	TextView name;
	TextView code;
	TextView category;
	TextView price;
	TextView status;
	
	//Class Constructor
	ItemViewHolder3()
	{ }//Class Constructor closed
	
}//Standard view holder class closed
