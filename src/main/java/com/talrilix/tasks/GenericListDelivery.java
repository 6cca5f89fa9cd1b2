package com.talrilix.tasks;

import java.util.ArrayList;

import com.talrilix.dialogs.RecordSearchDialog;
import com.talrilix.model.Article;

/**
 * Hands one parsed page to the owner's adapter: rows first, then the more-rows flag, then the
 * meeting types to the filter choices.
 */
final class GenericListDelivery implements Runnable {
	private DocListOwner owner;
	private ArrayList items;
	private boolean hasMore;
	
	GenericListDelivery(DocListOwner from, ArrayList articles, boolean more) {
		owner = from;
		items = articles;
		hasMore = more;
	}
	
	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
		// Each meeting's type becomes a choice of the dialog's filter list.
		for (Object item : items) {
			String type = ((Article) item).getSugPeilot();
			if (type != null) RecordSearchDialog.addSuggestion(type);
		}
	}
}
