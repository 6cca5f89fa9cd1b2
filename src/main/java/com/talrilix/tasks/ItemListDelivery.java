/*
 * Runnable that appends one page of Article rows to an ItemListOwner's adapter and sets the
 * adapter's expanded flag from the page's more-rows value. It also registers each row's non-null
 * getSugPeilot value with ItemSearchDialog3 through addName.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

import com.talrilix.dialogs.ItemSearchDialog3;
import com.talrilix.model.Article;

final class ItemListDelivery implements Runnable {
	private ItemListOwner owner;
	private ArrayList items;
	private boolean hasMore;
	
	ItemListDelivery(ItemListOwner from, ArrayList articles, boolean more) {
		owner = from;
		items = articles;
		hasMore = more;
	}
	
	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
		// Each meeting's type becomes a choice of the dialog's type filter.
		for (Object item : items) {
			String type = ((Article) item).getSugPeilot();
			if (type != null) ItemSearchDialog3.addName(type);
		}
	}
}
