/*
 * Loads the next page of IdName results into DetailSearchDialog when its list is scrolled to the
 * end. It reads and replaces the dialog's package-visible searchTask, and it reuses the dialog's
 * adapter and query.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.IdName;
import com.talrilix.tasks.ItemModelLoader;

final class DetailScrollListener implements AbsListView.OnScrollListener {

    private DetailSearchDialog dialog = null;

    DetailScrollListener( DetailSearchDialog p_dialog ) {
    	
        dialog = p_dialog;
        
    }

    @Override
    public void onScrollStateChanged( AbsListView arg0, int arg1 ) {
    }

    @Override
    public final void onScroll( AbsListView p_view, int p_first, int p_count, int p_total ) {
        
    	// True once the last visible row reaches the end of the list. For example, first 15, count
    	// 5 and total 20 gives 20 >= 20.
    	boolean loadMore = p_first + p_count >= p_total;

        if ( loadMore ) {
        	
        	// While a page is still loading, further scroll events start no second task. An empty
        	// list, where 0 + 0 >= 0 also holds, never pages.
        	if ( dialog.searchTask != null && !dialog.searchTask.isLoading() && dialog.adapter.getCount() > 0 ) {
        		
        		IdName last = dialog.adapter.getLast();
        		
        		// The last row becomes the loader's starting point, and paging stops once
        		// adapter.getFlag() returns false.
        		if ( last != null && dialog.adapter.getFlag() ) {
        			
                	dialog.searchTask = new ItemModelLoader( dialog.context, dialog.adapter );
	            	dialog.searchTask.setLastItem( last );
	            	dialog.searchTask.execute( dialog.query );
                	
                }
        		
        	}
        	
        }

    } 

}
