/*
 * Runs the debounced search for SearchDialog8. It cancels any running CardCompanyLoader with
 * interruption allowed, clears the adapter, and starts a new loader for the dialog's stored query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.CardCompanyLoader;

final class SearchRunnable7 implements Runnable {
	
	private SearchDialog8 dialog = null;
	
	SearchRunnable7( SearchDialog8 p_dialog ) {
		
		dialog = p_dialog;
		
	}
	
	@Override
	public final void run() {
		
		if (dialog.searchTask != null) {
			dialog.searchTask.cancel(true);
		}
		// Clearing before the new load stops rows from the previous query from staying in the
		// list.
		dialog.adapter.clearItems();
    	
    	dialog.searchTask = new CardCompanyLoader( dialog.context, dialog.adapter );
    	dialog.searchTask.execute( dialog.query );
		
	}
	
}
