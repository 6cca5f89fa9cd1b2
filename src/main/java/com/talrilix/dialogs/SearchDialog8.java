/*
 * Shows a searchable list of Customer items and keeps the row the user taps. Each show resets the
 * selection, builds a new CategoryAdapter, attaches SearchScrollListener2 and starts a
 * CardCompanyLoader with no query. Text changes and submits store the query and post
 * SearchRunnable7 after 1000 ms. That runnable cancels the running loader, clears the rows and
 * searches again. The helpers share searchTask, adapter, context and query through package-visible
 * fields.
 */
package com.talrilix.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.CategoryAdapter;
import com.talrilix.model.Customer;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.CardCompanyLoader;

/**
 * A dialog which displays a search box and a list view with matching items.
 * Tapping on an item will return the item to the calling activity / fragment.
 */
@SuppressLint( "InlinedApi" )
public final class SearchDialog8 extends Dialog implements OnShowListener, View.OnClickListener,
															OnItemClickListener, SearchView.OnQueryTextListener {
	
	private LinearLayout rootLayout 	= null;
	private ListView resultList 		= null;
	
	private SearchView searchView 		= null;
	private TextView hintText 			= null;
	
	/**
	 * Cast to Activity on the login redirect, so the dialog must be built with an Activity.
	 */
	Context context 					= null;
	
	private Handler handler 			= null;
	/**
	 * This stays null until a row is tapped, including when the dialog is closed by back or by
	 * tapping Close.
	 */
	private Customer selected 		= null;
	
	/**
	 * Replaced by every new search and every page load. The runnable cancels the previous one
	 * first.
	 */
	CardCompanyLoader searchTask 		= null;
	CategoryAdapter adapter 			= null;
	
	/**
	 * The current query, shared with the runnable and with paging. It starts empty.
	 */
	String query 						= "";
	
	public SearchDialog8( Context context ) {
		
		super( context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		this.context = context;
		
		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
		setContentView( R.layout.dialog_search );
		
		setCancelable( true );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		
		rootLayout 	= (LinearLayout) findViewById( R.id.dialog_base );
		resultList 	= (ListView) findViewById( R.id.search_list );
		
		searchView	= (SearchView) findViewById( R.id.search_query );
		hintText 	= (TextView) findViewById( R.id.search_hint );
		
		hintText.setText( getContext().getString( R.string.select_text ) );
		
		// Finds the platform search plate by its resource name. When it is missing, the null check
		// leaves the background as it was.
		int searchPlateId = searchView.getContext().getResources().getIdentifier( "android:id/search_plate", null, null );
		View searchPlate = searchView.findViewById( searchPlateId );
		if ( searchPlate != null ) {
			searchPlate.setBackgroundColor( Color.TRANSPARENT );
		}
		
		// Tapping Close dismisses it with no selection.
		rootLayout.setOnClickListener( this );
		
		searchView.setOnQueryTextListener( this );
		resultList.setOnItemClickListener( this );
		
		// The handler and adapter are created only when the dialog is shown, so the query
		// callbacks must not fire before that.
		setOnShowListener( this );
		
	}
	
	public final Customer getSelected() {
		
		return selected;
		
	}
	
	@Override
	public final void onClick( View p_view ) {
		switch ( p_view.getId() ) {
			case R.id.dialog_base:
				
				dismiss();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public final void onItemClick( AdapterView<?> p_p, View p_view, int p_position, long p_id ) {
		
		// The cast requires every adapter item to be a Customer.
		selected = (Customer)adapter.getItem( p_position );
		dismiss();
		
	}
	
	
	@Override
	public final boolean onQueryTextChange( String p_query ) {
		
		// Whitespace-only changes at either end are ignored. For example, "abc" then "abc "
		// schedules no new search.
		if ( query.trim().compareTo( p_query.trim() ) != 0 ) {
			
			query = p_query;
			
			// Only the last change in a burst survives, and it fires 1000 ms after that change.
			handler.removeCallbacks( searchRunnable );
			handler.postDelayed( searchRunnable, 1000 );
			
		}
		
		return false;
	}
	
	@Override
	public final boolean onQueryTextSubmit( String p_query ) {
		
		// When credentials or a branch are missing, a toast is shown, LoginActivity is started and
		// the host Activity finishes, with no search.
		if ( !UniRequest.hasCredentials() || !UniRequest.hasBranch() ) {
			
			Toast.makeText( context, R.string.login_expired, Toast.LENGTH_SHORT ).show();
			Intent intent = new Intent( context, LoginActivity.class );
			
			context.startActivity( intent );
			((Activity)context).finish();
			return false;
			
		}
		
		// A submit always stores the query and restarts the 1000 ms delay, even when the text is
		// unchanged.
		query = p_query;
		
		handler.removeCallbacks( searchRunnable );
		handler.postDelayed( searchRunnable, 1000 );
		
		return false;
	}
	
	/**
	 * Built during field initialization, before the constructor body, so it is ready for any later
	 * callback.
	 */
	private Runnable searchRunnable = new SearchRunnable7( this );
	
	@Override
	public final void onShow( DialogInterface p_i ) {
		
		handler = new Handler();
		// Clears any row chosen during an earlier showing, so getSelected reflects only this
		// showing.
		selected = null;
		
		adapter = new CategoryAdapter( context, R.layout.list_item, null );
		resultList.setAdapter( adapter );
		
		resultList.setOnScrollListener( new SearchScrollListener2( this ) );
		
		searchTask = new CardCompanyLoader( context, adapter );
		searchTask.execute();
		
	}
	
}
