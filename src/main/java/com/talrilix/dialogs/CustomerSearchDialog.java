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
import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.CustomerSearchTask;

/**
 * Search dialog for customers. getSelectedItem returns the picked row, or null if the dialog was
 * dismissed without a choice.
 */
public final class CustomerSearchDialog extends BaseDialog implements 
				DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener{
	/*
	 * Variables
	 */
	private ListView listView = null;
	private SearchView searchView = null;
	Context context = null;
	private Handler handler = null;
	private Customer2 selectedItem = null;
	/*
	 * Objects
	 */
	CustomerSearchTask loader = null;
	CustomerAdapter adapter = null;
	String query = "";
	private Runnable searchRunnable = new CustomerSearchRunnable(this);
	/*
	 * Constructor
	 */
	public CustomerSearchDialog(Context context) {
		super(context, R.layout.dialog_customer_search);
		this.context = context;
		//View binding
		listView = (ListView)findViewById(R.id.listView);
		searchView = (SearchView)findViewById(R.id.searchView);
		setTitle(getContext().getString(R.string.customer));
	    //Removes underline from the searchview
	    View queryViewPlate = searchView.findViewById(searchView.getContext()
				.getResources().getIdentifier("android:id/search_plate", null, null));
	    if (null != queryViewPlate) { queryViewPlate.setBackgroundColor(Color.TRANSPARENT); }
	    /*
		 * Assignments
		 */
		searchView.setOnQueryTextListener(this);
		listView.setOnItemClickListener(this);
		setOnShowListener(this);
	}
	/*
	 * Getters
	 */
	public final Customer2 getSelectedItem() {
		return selectedItem;
	}
	/*
	 * Callback when user presses a specific element(non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.container:
				dismiss();
				break;
			default:
				break;
		}
	}
	/*
	 * Callback when user presses an element of the listview
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item is stored before dismiss so dismiss listeners can already read it.
		selectedItem = (Customer2)adapter.getItem(position);
		/*
		 * Close the dialog!
		 */
		dismiss();
	}
	/*
	 * Callback to capture text input from the searchview
	 * (non-Javadoc)
	 * @see android.widget.SearchView.OnQueryTextListener#onQueryTextChange(java.lang.String)
	 */
	@Override
	public final boolean onQueryTextChange(String newText) {
		// The comparison is trimmed, so adding or removing only surrounding spaces does not
		// restart the search. The handler exists only after onShow.
		if (query.trim().compareTo(newText.trim())!=0) {
			query = newText;
			// Each change cancels the pending search, so a search runs only once the text has
			// stayed unchanged for 1000 ms.
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}
	/*
	 * Callback to capture input when the search button is pressed (non-Javadoc)
	 * @see android.widget.SearchView.OnQueryTextListener#onQueryTextSubmit(java.lang.String)
	 */
	@Override
	public final boolean onQueryTextSubmit(String newText) {
		/*
		 * Conditional to check if user is logged on or not as well as branch values
		 */
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(context, R.string.login, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return false;
		}
		query = newText;
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 1000);
		return false;
	}
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
	 */
	@Override
	public final void onShow(DialogInterface dialog) {
		// The handler is created here, on the thread that shows the dialog, so delayed searches
		// run on that thread.
		handler = new Handler();
		adapter = new CustomerAdapter(context, R.layout.row_itemlist, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CustomerScrollListener(CustomerSearchDialog.this));
		loader = new CustomerSearchTask(context, adapter);
		// The first load runs without a query argument.
		loader.execute();
	}
}
