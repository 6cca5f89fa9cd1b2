/*
 * Shows a list of summary lines with two totals beneath it, anchored to the bottom right. On each
 * show it builds a new SummaryAdapter, attaches SummaryScrollListener and starts SummaryTask.
 * Later pages run through SummaryPageTask. Both tasks write the adapter's totals into firstValue
 * and secondValue once their load finishes.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.SummaryAdapter;
import com.talrilix.tasks.CardIndexLoader;

/**
 * A small dialog in the bottom right corner which lists summary lines
 * and shows two totals below the list.
 */

public final class SummaryDialog extends BaseDialog implements OnShowListener {
	
	private ListView list 		= null;
	
	/**
	 * Package-visible so that the loader subclasses can write the totals into these views.
	 */
	TextView firstValue;
	TextView secondValue;
	
	/**
	 * Holds either the initial SummaryTask or the latest SummaryPageTask. The scroll listener
	 * checks isLoading on it before paging.
	 */
	CardIndexLoader loadTask 	= null;
	SummaryAdapter adapter 		= null;
	
	public SummaryDialog( Context p_context, int p_windowStyle ) {
		
		super( p_context, R.layout.task_summary );
		
		super.setWindowGravity( Gravity.BOTTOM | Gravity.RIGHT );
		super.setWindowSize( 120, 54 );
		
		list 		= (ListView)findViewById( R.id.summary_list );
		firstValue	= (TextView)findViewById( R.id.first_value );
		secondValue	= (TextView)findViewById( R.id.second_value );
		
		setOnShowListener( this );
		
	}
	
	@Override
	public final void onShow( DialogInterface p_i ) {
		
		// A new adapter on each show, so the lines and totals from an earlier showing are dropped.
		adapter = new SummaryAdapter( getContext(), R.id.task_detail_item, null );
		list.setAdapter( adapter );
		
		list.setOnScrollListener( new SummaryScrollListener( this ) );
		
		loadTask = new SummaryTask( this, getContext(), adapter );
		loadTask.execute();
		
	}
	
}
