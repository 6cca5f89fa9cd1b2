/*
 * Loads a further page of summary lines for SummaryDialog and refreshes both totals afterwards. It
 * reaches the dialog's views and adapter through the scroll listener that created it.
 */
package com.talrilix.dialogs;

import android.content.Context;

import com.talrilix.adapters.SummaryAdapter;
import com.talrilix.prefs.AppUtils;
import com.talrilix.tasks.CardIndexLoader;

final class SummaryPageTask extends CardIndexLoader {
	
	private SummaryScrollListener scrollListener = null;
	
	SummaryPageTask( SummaryScrollListener p_listener, Context p_context, SummaryAdapter p_adapter ) {
		
    	super( p_context, p_adapter );
    	
    	scrollListener = p_listener;
		
	}

	@Override
    protected final void finishLoad( String p_result ) {
        
		// The base loader handles the result first, and only then are the totals read from the
		// adapter and written as prices into both total views.
		super.finishLoad( p_result );
		AppUtils.setPriceText( scrollListener.dialog.firstValue, Double.valueOf( scrollListener.dialog.adapter.getFirstTotal() ) );
		AppUtils.setPriceText( scrollListener.dialog.secondValue, Double.valueOf( scrollListener.dialog.adapter.getSecondTotal() ) );
		
	}
    
}
