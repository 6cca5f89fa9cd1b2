/*
 * Caches an order row's child views. They are looked up once when OrderItemAdapter inflates a
 * layout and stored in the row's tag; a field stays null when the row's layout lacks that view.
 */
package com.talrilix.adapters;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView labelText  	= null;
	TextView priceText 		= null;
	TextView unitPriceText 	= null;
	TextView totalText 		= null;
	TextView titleText  	= null;
	TextView brandText  	= null;
	TextView extraText  	= null;
	EditText quantityInput  = null;
	TextView weightText  	= null;
	TextView noteText  		= null;
	
	Button leftButton		= null;
	Button rightButton		= null;
	ImageView thumbnail 	= null;
}
