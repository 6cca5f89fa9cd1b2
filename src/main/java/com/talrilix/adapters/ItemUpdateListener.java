/*
 * Receives an edited item from a dialog and replaces the entry with the same item code, matched
 * case-insensitively, in the adapter's selectedItems list.
 */
package com.talrilix.adapters;

import com.talrilix.dialogs.ItemCallback;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;

import java.util.ArrayList;

final class ItemUpdateListener implements ItemCallback {
	private OrderItemAdapter adapter = null;
	
	ItemUpdateListener(OrderItemAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onItemChosen(final OrderItem item) {
		if (item!=null){
			for(OrderItem p : (ArrayList<OrderItem>) adapter.selectedItems){
				if(p.getItemCode().equalsIgnoreCase(item.getItemCode())){
					// The break right after remove keeps the for-each iterator from advancing over
					// the changed list.
					adapter.selectedItems.remove(p);
					 break;
				}
			}
			double price = 0.0d;
			try{
				price = AppUtils.parseDoubleOrZero(item.getPrice().toString());
			} catch (NumberFormatException e) {
				price = 0.0d;
			}
			// Only a positive price keeps the item selected. A price of "25" re-adds it, while "0"
			// or a negative price leaves it removed.
			if (price > 0.d)
				 adapter.selectedItems.add(item);
		}
	}
}
