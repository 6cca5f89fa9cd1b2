/*
 * Starts a fresh search for ItemSearchDialog4 once the debounce delay ends. Any running loader is
 * cancelled first, with interruption allowed, and the rows are cleared before the new loader runs
 * for the current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.UsersCompLoader;

final class ItemSearchRunnable3 implements Runnable {
	
	private ItemSearchDialog4 dialog = null;
	
	ItemSearchRunnable3( ItemSearchDialog4 p_dialog ) {
		
		dialog = p_dialog;
		
	}
	
	@Override
	public final void run() {
		
		if ( dialog.searchTask != null ) {
			dialog.searchTask.cancel( true );
		}
		
		// Clearing before the new load keeps old results from mixing with new ones.
		dialog.adapter.clearItems();
    	
    	dialog.searchTask = new UsersCompLoader( dialog.context, dialog.adapter );
    	dialog.searchTask.execute( dialog.query );
		
	}
	
}
