/*
 * Runs the second field's submit path once the typing delay has passed.
 */
package com.talrilix.dialogs;

final class QueryTwoRunnable implements Runnable {
	private QueryTwoListener listener;

	QueryTwoRunnable(QueryTwoListener mow) {
		listener = mow;
	}

	@Override
	public final void run() {
		listener.onQueryTextSubmit(listener.owner.queryTwo);		
	}
}
