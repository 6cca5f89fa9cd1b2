/*
 * Lets the user search a list of items and passes the tapped item to the SupplierDialog given at
 * construction, then closes. Showing the dialog creates the handler and the adapter and loads the
 * first page. Typed or submitted queries are delayed by one second through a shared Runnable that
 * clears the list and searches again. Scrolling to the end loads the page that follows the last
 * item. loadTask, query and adapter are shared by these paths.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ItemListAdapter;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ProductListTask2;

public final class ItemPickerDialog extends BaseListDialog2 implements
		DialogInterface.OnShowListener, View.OnClickListener,
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

	private ListView resultList;
	private SearchView searchView;
	Context context;
	private Handler handler;

	private OrderItem selectedItem;

	ProductListTask2 loadTask;
	ItemListAdapter adapter;

	String query;

	/**
	 * Receives the chosen item through showItem before this dialog dismisses itself.
	 */
	private SupplierDialog listener;

	public ItemPickerDialog(Context context, SupplierDialog supplierDialog) {
		super(context);

		this.context = null;
		resultList = null;
		searchView = null;
		this.handler = null;
		listener = null;

		loadTask = null;
		adapter = null;
		query = "";

		this.context = context;
		listener = supplierDialog;

		resultList = listView;
		searchView = super.searchView;

		ItemPickerDialog.this.setTitle(getContext().getString(R.string.item_type_picker));

		// Looks up the platform's search plate by name. If the lookup finds no view, the
		// background is left alone.
		int plateId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(plateId);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}

		searchView.setOnQueryTextListener(this);
		resultList.setOnItemClickListener(this);

		setOnShowListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_left_button: {
			this.dismiss();
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedItem = (OrderItem) adapter
				.getItem(position);
		listener.showItem((selectedItem));
		dismiss();
	}

	/**
	 * Clearing first makes the new results replace the old ones instead of being appended to them.
	 */
	private final Runnable searchRunnable = new Runnable() {
		@Override
		public final void run() {
			adapter.clear();
			loadTask = new ProductListTask2(
					context, adapter);
			loadTask.execute(query);
		}
	};

	@Override
	public final boolean onQueryTextChange(String queryString) {

		// Because the text is compared after trimming, adding or removing surrounding spaces does
		// not restart the search. Removing the pending callback first means that typing "a", "ab",
		// "abc" within one second runs a single search for "abc". handler exists only after
		// onShow, so this path needs the dialog to have been shown.
		if (query.trim().compareTo(queryString.trim()) != 0) {
			query = queryString;
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}

		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String queryString) {

		// Missing credentials or branch are treated as an ended session: the login screen opens
		// and the host activity finishes, which requires context to be an Activity.
		if ((!UniRequest.hasCredentials()) || (!UniRequest.hasBranch())) {
			Toast.makeText(context, R.string.error_session_terminated,
					Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(context,
					LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return false;
		}

		// Unlike a text change, a submit reschedules the search even when the text has not
		// changed.
		query = queryString;
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 1000);

		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {

		this.handler = new Handler();

		adapter = new ItemListAdapter(context,
				R.layout.list_item_layout, null);
		resultList.setAdapter(adapter);

		resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean endOfList = false;
				// Example: first 10, visible 5 and total 15 gives 15 >= 15, so the end of the list
				// is reached.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					endOfList = true;
				}
				// A new page starts only when an earlier task exists and has finished and the list
				// is not empty, so repeated scroll events do not start overlapping loads.
				if ((endOfList) && (loadTask != null)
						&& (!loadTask.isRunning())
						&& (adapter.getCount() > 0)) {
					OrderItem item = adapter
							.getLast();
					if ((item != null) && (adapter.getEnabled())) {
						loadTask = new ProductListTask2(
								context, adapter);
						// The last loaded item tells the task where the next page continues.
						loadTask.setCurrentItem(item);
						loadTask.execute(query);
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		loadTask = new ProductListTask2(context,
				adapter);
		// The first load runs with no query argument.
		loadTask.execute();
	}
}
