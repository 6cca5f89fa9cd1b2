/*
 * A searchable list of products with its own layout that slides in and closes when the outer
 * layout is tapped. Tapping a row stores that Product and dismisses the dialog, and the caller
 * reads it through getSelectedItem. Showing the dialog creates the handler and adapter and starts
 * the first load. Query changes and submits reschedule a shared search Runnable one second ahead.
 * Scrolling to the end fetches the page after the last item. loadTask, query and adapter are
 * shared by these paths.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.CategoryListAdapter;
import com.talrilix.model.Product;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ItemSearchTask;

public final class ItemSearchDialog2 extends BaseListDialog2 implements
		DialogInterface.OnShowListener, View.OnClickListener,
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

	private LinearLayout outsideLayout;
	private ListView resultList;
	private SearchView searchView;
	private TextView emptyText;
	Context context;
	private Handler handler;

	private Product selectedItem;

	ItemSearchTask loadTask;
	CategoryListAdapter adapter;

	String query;

	public ItemSearchDialog2(Context context) {
		super(context);

		this.context = null;
		outsideLayout = null;
		resultList = null;
		searchView = null;
		emptyText = null;
		this.handler = null;
		selectedItem = null;

		loadTask = null;
		adapter = null;
		query = "";

		this.context = context;

		// The window animation is set on the window attributes before the content view is
		// attached.
		getWindow().getAttributes().windowAnimations = R.style.dialog_slide;
		setContentView(R.layout.dialog_menu_list);
		setCancelable(true);
		// The keyboard starts hidden, and the window pans rather than resizes when the keyboard
		// appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		outsideLayout = (LinearLayout) findViewById(R.id.outside_layout);
		resultList = (ListView) findViewById(R.id.result_list);
		searchView = (SearchView) findViewById(R.id.search_view);
		emptyText = ((TextView) findViewById(R.id.empty_text));

		// Hint text shown in the view with the empty-text id.
		emptyText.setText(getContext().getString(R.string.query_for_items));

		int plateId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(plateId);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}

		outsideLayout.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);
		resultList.setOnItemClickListener(this);
		setOnShowListener(this);
	}

	/**
	 * Null until a row is tapped. Meant to be read after the dialog has been dismissed, for
	 * example from a dismiss listener.
	 */
	public final Product getSelectedItem() {
		return selectedItem;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.outside_layout: {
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
		selectedItem = (Product) adapter.getItem(position);
		dismiss();
	}

	/**
	 * Clears the adapter before each new search so that results for an old query do not stay above
	 * the new ones.
	 */
	private final Runnable searchRunnable = new Runnable() {
		@Override
		public final void run() {
			adapter.clear();
			loadTask = new ItemSearchTask(context,
					adapter);
			loadTask.execute(query);
		}
	};

	@Override
	public final boolean onQueryTextChange(String queryString) {

		// Text that differs only in surrounding spaces does not restart the search. Cancelling the
		// pending Runnable first means that only the last change within one second runs. handler
		// is created in onShow, so this relies on the dialog having been shown.
		if (query.trim().compareTo(queryString.trim()) != 0) {
			query = queryString;
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}

		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String queryString) {

		// Without stored credentials or branch, the session counts as ended: the login screen
		// starts and the host activity finishes, so context must be an Activity.
		if ((!UniRequest.hasCredentials()) || (!UniRequest.hasBranch())) {
			Toast.makeText(context, R.string.error_session_terminated,
					Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(context,
					LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return false;
		}

		// A submit always reschedules, even for unchanged text.
		query = queryString;
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 1000);

		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {

		this.handler = new Handler();

		adapter = new CategoryListAdapter(context,
				R.layout.list_item_layout, null);
		resultList.setAdapter(adapter);

		resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean endOfList = false;
				// Example: first 20, visible 6 and total 26 reaches the end, because 26 >= 26.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					endOfList = true;
				}
				// Loads a further page only when a task has already run, it is no longer running
				// and the list has rows, which stops overlapping page loads.
				if ((endOfList) && (loadTask != null)
						&& (!loadTask.isRunning())
						&& (adapter.getCount() > 0)) {
					Product item = adapter
							.getLast();
					if ((item != null) && (adapter.getEnabled())) {
						loadTask = new ItemSearchTask(
								context, adapter);
						// The last Product shown is handed to the task as the point to continue
						// from.
						loadTask.setCurrentItem(item);
						loadTask.execute(query);
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		loadTask = new ItemSearchTask(context,
				adapter);
		// The first load is started without a query.
		loadTask.execute();
	}
}
