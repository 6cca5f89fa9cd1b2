package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import com.talrilix.adapters.TextListAdapter2;

/**
 * Pages through one customer's meetings by date and appends each page to the adapter. params are
 * the customer code and, optionally, the date, the meeting type and the search text.
 */
public final class ItemListOwner extends DocListOwner {

	TextListAdapter2 adapter = null;

	public ItemListOwner(Context theContext, TextListAdapter2 theAdapter) {
		super(theContext, new String[] { "idxC", "Date", "Type", "q" });
		adapter = theAdapter;
	}

	@Override
	Runnable delivery(ArrayList items, boolean hasMore) {
		return new ItemListDelivery(this, items, hasMore);
	}
}
