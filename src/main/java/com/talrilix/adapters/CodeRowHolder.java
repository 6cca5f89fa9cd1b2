package com.talrilix.adapters;

import android.widget.TextView;

/**
 * Holds the one label view so recycled rows skip findViewById.
 */
final class CodeRowHolder {
	//Member variables
	TextView label;
	
	//Class Constructor
	CodeRowHolder()
	{ }//Class Constructor closed
	
}//Standard view holder class closed
