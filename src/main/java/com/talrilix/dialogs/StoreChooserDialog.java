/*
 * Lets the user pick a store, as a NamedEntry, from a searchable, paged list. onShow creates the
 * handler, the adapter and a first StoreListTask. Typing queues a StoreChooserSearchRunnable after
 * one second, submitting queues it after 10 ms, and StoreChooserScrollListener loads further
 * pages. All three share loader, adapter, query and context with this dialog. A list tap sets
 * selected and dismisses.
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ItemTextAdapter;
import com.talrilix.model.NamedEntry;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.StoreListTask;

public final class StoreChooserDialog extends BaseListDialog2 implements
DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener,
SearchView.OnQueryTextListener {

	public StoreChooserDialog(Context context) {
		super(context);
		this.context = context;

		// Keeps the same views in this class's own fields, which hide the inherited fields of the
		// same names.
		listView = (ListView) findViewById(R.id.list_result);
		searchView = (SearchView) findViewById(R.id.basic_search);
		this.setTitle(getContext().getString(R.string.search_store_title));
		// When the framework's search_plate view is found by name its background turns
		// transparent; otherwise the search field keeps its look.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(id);
		if (searchPlate != null)
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		searchView.setOnQueryTextListener(this);

		listView.setOnItemClickListener(this);
		this.setOnShowListener(this);
	}
	private ListView listView = null;
	private SearchView searchView = null;
	
	Context context = null;
	private Handler handler = null;

	/**
	 * Null until a row is tapped, and still null when the dialog is closed with the close button.
	 */
	private NamedEntry selected = null;
	StoreListTask loader = null;
	ItemTextAdapter adapter = null;
	String query = "";

	/**
	 * Runs the search once the typing delay has passed
	 */
	private Runnable searchRunnable = new StoreChooserSearchRunnable(this);

	public final NamedEntry getSelected() {
		return selected;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_left_button:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.selected = (NamedEntry) adapter.getItem(position);
		this.dismiss();
	}

	@Override
	public final boolean onQueryTextChange(String text) {
		// Only a change beyond whitespace restarts the one-second timer, and the timer needs the
		// handler made in onShow.
		if (query.trim().compareTo(text.trim()) != 0) {
			query = text;
			/*
			 * cancels possibly running searches by clearing the callback queue
			 */
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);

		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String text) {
		// Without login, the login screen opens and the host activity finishes, so context must be
		// an Activity. No search is queued in that case.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(context, R.string.user_not_logged_in,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return false;
		}

		query = text;

		// Replaces any pending typed search, so a submitted query runs once after 10 ms.
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 10);
		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// The handler binds to the thread running onShow. Both query callbacks need the dialog
		// shown first.
		handler = new Handler();
		adapter = new ItemTextAdapter(context, R.layout.item_picker, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new StoreChooserScrollListener(this));
		loader = new StoreListTask(context, adapter);
		loader.execute();
	}

}
