/*
 * Cancels the current loader, empties the result list and starts a DocListLoader3 with the search
 * key and all four query texts.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.DocListLoader3;

final class QueryThreeRunnable implements Runnable {
	private QueryThreeListener listener;

	QueryThreeRunnable(QueryThreeListener mow) {
		listener = mow;
	}

	@Override
	public final void run() {
		if (listener.owner.loader != null) {
			listener.owner.loader.cancel(true);
		}
		listener.owner.resultAdapter.clear();
		listener.owner.loader = new DocListLoader3(listener.owner.getContext(), listener.owner.resultAdapter);
		// queryFour goes third, before queryTwo and queryThree, as in the other searches.
		listener.owner.loader.execute(listener.owner.searchKey, listener.owner.queryOne,
				listener.owner.queryFour, listener.owner.queryTwo, listener.owner.queryThree);		
	}
	
}
