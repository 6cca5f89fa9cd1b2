/*
 * Runs the first load of summary lines for SummaryDialog and, once it finishes, writes the
 * adapter's two totals into the dialog's value views as prices.
 */
package com.talrilix.dialogs;

import android.content.Context;

import com.talrilix.adapters.SummaryAdapter;
import com.talrilix.prefs.AppUtils;
import com.talrilix.tasks.CardIndexLoader;

final class SummaryTask extends CardIndexLoader {
	
	private SummaryDialog dialog = null;
	
	SummaryTask( SummaryDialog p_dialog, Context p_context, SummaryAdapter p_adapter ) {
		
    	super( p_context, p_adapter );
    	
    	dialog = p_dialog;
		
	}
	
	@Override
    protected final void finishLoad( String p_result ) {
		
		// The base loader runs first, so the totals are read only after it has handled the result.
		super.finishLoad( p_result );
		AppUtils.setPriceText( dialog.firstValue, Double.valueOf( dialog.adapter.getFirstTotal() ) );
		AppUtils.setPriceText( dialog.secondValue, Double.valueOf( dialog.adapter.getSecondTotal() ) );
		
	}
	
}
