/*
 * Runs the detail dialog's submit path with its stored query once the debounce delay posted by
 * onQueryTextChange has passed.
 */
package com.talrilix.dialogs;

final class DetailSubmitRunnable implements Runnable {
	
	private DetailSearchDialog dialog = null;
	
	DetailSubmitRunnable( DetailSearchDialog p_dialog ) {
		
		dialog = p_dialog;
		
	}
	
	@Override
	public final void run() {
		
		dialog.onQueryTextSubmit( dialog.query );
		
	}
	
}
