/*
 * Calls BaseListDialog.onLoaded with the current query text from its searchView.
 */
package com.talrilix.dialogs;

final class SearchRunnable5 implements Runnable {

	private BaseListDialog host;

	SearchRunnable5(BaseListDialog baseListDialog) {
		host=baseListDialog;
	}

	@Override
	public final void run() {
		host.onLoaded(host.searchView.getQuery().toString());
	}
}
