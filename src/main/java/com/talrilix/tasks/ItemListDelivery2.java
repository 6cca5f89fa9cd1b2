/*
 * Appends a parsed page of details to the item loader's adapter, then sets the adapter's expanded
 * state from the HasMoreRows flag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ItemListDelivery2 implements Runnable {
	
	private ItemListLoader owner;
	private ArrayList items;
	private boolean hasMore;

	ItemListDelivery2(ItemListLoader task,ArrayList _items,boolean expand){
		owner = task;
		items = _items;
		hasMore = expand;
	}

	@Override
	public final void run(){
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
	}

}
