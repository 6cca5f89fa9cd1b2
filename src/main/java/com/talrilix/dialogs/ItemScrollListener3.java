/*
 * Loads the next page of Customer2 results into ItemSearchDialog4 when its list is scrolled to the
 * end. It replaces the dialog's package-visible searchTask and reuses its adapter and query.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Customer2;
import com.talrilix.tasks.UsersCompLoader;

final class ItemScrollListener3 implements AbsListView.OnScrollListener {

    private ItemSearchDialog4 dialog = null;

    ItemScrollListener3( ItemSearchDialog4 p_dialog ) {
    	
        dialog = p_dialog;
        
    }

    @Override
    public void onScrollStateChanged( AbsListView arg0, int arg1 ) {
    }

    @Override
    public final void onScroll( AbsListView p_view, int p_first, int p_count, int p_total ) {
        
    	// True once the last visible row reaches the end of the list. For example, first 8, count
    	// 12 and total 20 gives 20 >= 20.
    	boolean loadMore = p_first + p_count >= p_total;

        if ( loadMore ) {
        	
        	// No page starts while one is loading or while the list is empty.
        	if ( dialog.searchTask != null && !dialog.searchTask.isLoading() && dialog.adapter.getCount() > 0 ) {
        		
        		Customer2 lastCustomer = dialog.adapter.getLastItem();
        		
        		// The last customer is passed to the loader through setLastItem, and paging stops
        		// once canLoadMore returns false.
        		if ( lastCustomer != null && dialog.adapter.canLoadMore() ) {
        			
                	dialog.searchTask = new UsersCompLoader( dialog.context, dialog.adapter );
	            	dialog.searchTask.setLastItem( lastCustomer );
	            	dialog.searchTask.execute( dialog.query );
                	
                }
        		
        	}
        	
        }

    } 

}
