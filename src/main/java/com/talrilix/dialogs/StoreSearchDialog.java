/*
 * Lets the user choose a store by searching through paged SpkLoader loads. onShow creates the
 * Handler, the adapter, the scroll pager and an unfiltered first load. Query edits are debounced
 * before SearchRunnable3 restarts the search, and SearchScrollListener appends pages. After
 * dismissal, a caller reads getSelectedItem, which holds a tapped row, a placeholder record from
 * the close button, or null. The context, adapter, loader and query are package-visible so both
 * helpers can share and replace them.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.SingleLabelAdapter;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.SpkLoader;

public final class StoreSearchDialog extends BaseListDialog2 implements
                DialogInterface.OnShowListener,
                View.OnClickListener,
                AdapterView.OnItemClickListener,
                SearchView.OnQueryTextListener {
	
	private ListView resultList = null;
	private SearchView searchView = null;
	private Button closeButton = null;
	/**
	 * Kept apart from getContext() so the helpers can build loaders and a submit can finish the
	 * host Activity.
	 */
	Context context = null;
	private Handler handler = null;
	/**
	 * Stays null when the dialog is dismissed without a tap and without the close button.
	 */
	private BarcodeRecord selectedItem = null;
	/**
	 * Replaced in place by SearchRunnable3 and SearchScrollListener, since each load and each page
	 * uses a new loader.
	 */
	SpkLoader searchTask = null;
	SingleLabelAdapter adapter = null;
	String query = "";

	
	public StoreSearchDialog(final Context context) {
		super(context);
		this.context = context;
		this.resultList = (ListView) findViewById(R.id.list_result);
		this.searchView = (SearchView) findViewById(R.id.basic_search);
		this.setTitle(this.getContext().getString(R.string.store_chooser));
		this.closeButton = (Button) findViewById(R.id.close_button);
		this.closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);

		View searchplate = searchView.findViewById(searchView.getContext().getResources()
						.getIdentifier("android:id/search_plate", null, null));
		if (searchplate != null) {
			searchplate.setBackgroundColor(Color.TRANSPARENT);
		}
		this.searchView.setOnQueryTextListener(this);

		this.resultList.setOnItemClickListener(this);
		this.setOnShowListener(this);
	}

	public final BarcodeRecord getSelectedItem() {
		return this.selectedItem;
	}


	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.close_button:
			// The close button yields a record with a null id and a label string, so callers get a
			// non-null result for this choice.
			this.selectedItem = new BarcodeRecord(null, this.getContext()
					.getString(R.string.add_from_phonebook));
			dismiss();
			break;
		case R.id.dismiss_button:
			dismiss();
			break;
		}
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The list position indexes straight into the adapter.
		this.selectedItem = (BarcodeRecord) this.adapter.getItem(position);
		dismiss();
	}


	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Comparing trimmed text ignores whitespace-only edits, so matching text does not restart
		// the search.
		if (this.query.trim().compareTo(newText.trim()) != 0) {
			this.query = newText;
			// Removing the pending runnable first debounces typing, so the search runs 1000 ms
			// after the last real change.
			this.handler.removeCallbacks(searchRunnable);
			this.handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}


	@Override
	public final boolean onQueryTextSubmit(final String query) {
		// Without credentials or a branch, this shows a toast, opens LoginActivity and finishes
		// the host, which must be an Activity. No search is scheduled in that case.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(this.context, R.string.goto_setup, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this.context, LoginActivity.class);
			this.context.startActivity(intent);
			((Activity) this.context).finish();
			return false;
		}
		this.query = query;
		this.handler.removeCallbacks(searchRunnable);
		// Unlike GridSearchDialog, a submit here also waits the full 1000 ms before searching.
		this.handler.postDelayed(searchRunnable, 1000);
		return false;
	}	
	
	/**
	 * Field initializers run before the constructor body, so this runnable exists before any query
	 * listener can fire.
	 */
	private Runnable searchRunnable = new SearchRunnable3(this);
	

	
	@Override
	public final void onShow(final DialogInterface dialog) {
		// The Handler is created only on show, and the query callbacks post to it, so debounced
		// searches work only once the dialog is showing.
		this.handler = new Handler();
		this.adapter = new SingleLabelAdapter(context, R.layout.custom_list_view_row, null);
		this.resultList.setAdapter(adapter);
		this.resultList.setOnScrollListener(new SearchScrollListener(this));
		this.searchTask = new SpkLoader(context, adapter);
		this.searchTask.execute();
	}
	
}
