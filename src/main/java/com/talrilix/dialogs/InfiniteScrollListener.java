/*
 * Fetches the next page of articles when the search dialog's list is scrolled to its end,
 * continuing after the last article with the same filters as every other load.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Article;
import com.talrilix.tasks.ItemListOwner;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {

	private ItemSearchDialog3 dialog;
	
	InfiniteScrollListener(final ItemSearchDialog3 dlg) {
		
		this.dialog= dlg;
	
	}
	
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {

		// This holds once the last visible row reaches the end: first 10, visible 5, total 15
		// gives 15 >= 15. onScroll fires repeatedly while the list stays there, so the isLoading
		// check allows only one page load at a time.
		if (first + visible >= total) {
		
			if(this.dialog.loader != null && !this.dialog.loader.isLoading()) {
					
					// An empty list also passes the first test (0 + 0 >= 0) but never pages. The
					// last article serves as the paging cursor, and isExpanded must also hold.
					if(this.dialog.adapter.getCount()> 0) {
					
							Article obj= this.dialog.adapter.getLastItem();
			
							if(obj != null && this.dialog.adapter.isExpanded()) {
				
								this.dialog.loader= new ItemListOwner(this.dialog.getContext(), this.dialog.adapter);
							
								this.dialog.loader.setLastItem(obj);
								this.dialog.loader.execute(new String[]{this.dialog.dataSource.getCode(), this.dialog.dateFilter, this.dialog.selectedItem, this.dialog.query});
				            
							}
				    
					}
				
			}
				
		}			
	    
	}
    
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
    	
	}
	
}
