/*
 * Callback for handing back an OrderItem that the user chose.
 */
package com.talrilix.dialogs;

import com.talrilix.model.OrderItem;

public interface ItemCallback {
	void onItemChosen(OrderItem item);
}
