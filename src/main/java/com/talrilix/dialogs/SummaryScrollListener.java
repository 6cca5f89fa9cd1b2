/*
 * Starts a further page of summary lines when the dialog's list is scrolled to the end. It
 * replaces the dialog's loadTask with a SummaryPageTask and exposes the dialog to that task
 * through the package-visible dialog field.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.DocumentLine;

final class SummaryScrollListener implements AbsListView.OnScrollListener {

    final SummaryDialog dialog;

    SummaryScrollListener( SummaryDialog p_dialog ) {
    	
        super();
        
        dialog = p_dialog;
        
    }

    @Override
    public final void onScrollStateChanged( AbsListView arg0, int arg1 ) {
    }

    @Override
    public final void onScroll( AbsListView p_view, int p_first, int p_count, int p_total ) {
        
    	// True once the last visible row reaches the end of the list. For example, first 6, count
    	// 4 and total 10 gives 10 >= 10.
    	boolean loadMore = p_first + p_count >= p_total;

        if ( loadMore ) {
        	
        	// No page starts while the current task is loading or while the list is empty.
        	if ( dialog.loadTask != null && !dialog.loadTask.isLoading() && dialog.adapter.getCount() > 0 ) {
        		
        		DocumentLine last = dialog.adapter.getLast();
        		
        		// Paging stops once adapter.getFlag() returns false.
        		if ( last != null && dialog.adapter.getFlag() ) {
        			
                	dialog.loadTask = new SummaryPageTask( this, dialog.getContext(), dialog.adapter );
	            	dialog.loadTask.setLastItem( last );
	            	// The next page sends the first page's request with the last row as its cursor.
	            	dialog.loadTask.execute();
                	
                }
        		
        	}
        	
        }

    } 

}
