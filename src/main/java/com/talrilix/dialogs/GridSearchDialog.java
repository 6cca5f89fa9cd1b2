/*
 * Shows phone book contacts in a grid with a search field. The constructor starts an unfiltered
 * first load. Query edits are debounced on a Handler before GridSearchRunnable restarts the
 * search, and GridScrollListener appends further pages. The adapter, the current loader and the
 * query are package-shared with those two helpers, which replace searchTask in place.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.KeyValueListAdapter;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.PhoneBookLoader;

public final class GridSearchDialog extends BaseDialog implements
                DialogInterface.OnShowListener,
                SearchView.OnQueryTextListener {

	private SearchView searchView = null;
	private GridView gridView = null;
	/**
	 * Shared with GridSearchRunnable, which clears it, and with GridScrollListener, which pages
	 * more rows into it.
	 */
	protected KeyValueListAdapter adapter = null;
	protected PhoneBookLoader searchTask = null;
	/**
	 * Starts empty so the first load is unfiltered; it is compared in trimmed form to detect real
	 * changes.
	 */
	protected String query = "";
	private Handler handler = null;
	
	
    private Runnable searchRunnable = new GridSearchRunnable(this);
	
	
	public GridSearchDialog(final Context context) {
		super(context, R.layout.dlg_phonebook_search);
		super.setWindowSize(68, 17);
		this.searchView = (SearchView) findViewById(R.id.search_view);
		// Looks up the platform's search_plate view by name so its background can be made
		// transparent; the step is skipped if no such view is found.
		View searchplate = searchView
				.findViewById(searchView
						.getContext()
						.getResources()
						.getIdentifier(
								"android:id/search_plate", null,
								null));
		if (searchplate != null) {
			searchplate.setBackgroundColor(Color.TRANSPARENT);
		}
		
		this.searchView.setFocusable(false);
		this.gridView = (GridView) findViewById(R.id.grid_view);
		this.adapter = new KeyValueListAdapter(context, 0, null);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnScrollListener(new GridScrollListener(this, context));
        this.handler = new Handler();
        this.searchView.setOnQueryTextListener(this);
		// The first load is executed with no query argument.
		this.searchTask = new PhoneBookLoader(context, adapter);
		this.searchTask.execute();
		
	}
	
	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Only a change in the trimmed text restarts the search, so typing a trailing space alone
		// does not trigger a reload.
		if(this.query.trim().compareTo(newText.trim()) != 0) {
			this.query = newText;
	        // Removing the pending runnable first debounces typing, so the search runs 1000 ms
	        // after the last real change.
	        this.handler.removeCallbacks(this.searchRunnable);
			this.handler.postDelayed(this.searchRunnable, 1000);
		}
		// Returning false leaves the SearchView's default handling in place.
		return false;
	}


	@Override
	public final boolean onQueryTextSubmit(final String query) {
		// Without credentials or a branch, this redirects to LoginActivity and finishes the host,
		// so context must be an Activity. No search is scheduled then.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(context, R.string.goto_setup,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context,
					LoginActivity.class);
			this.context.startActivity(intent);
			((Activity) this.context)
					.finish();
			return false;
		}
		this.query = query;
        this.handler.removeCallbacks(this.searchRunnable);
		// A submit replaces any pending search and runs almost at once, after 10 ms.
		this.handler.postDelayed(this.searchRunnable, 10);
		return false;
	}


	@Override
	public final void onShow(final DialogInterface dialog) {
	}

}
