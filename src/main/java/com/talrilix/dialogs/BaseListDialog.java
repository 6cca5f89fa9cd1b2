/*
 * Base for list-picking dialogs. It wires the inherited search box and list to itself, records the
 * tapped item and closes, and shows or hides a splash progress dialog on request. Typing or
 * submitting a query reschedules searchRunnable on a Handler half a second later, so only the last
 * edit in a burst runs it. Scrolling is handed to BaseListDialogScrollListener.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.talrilix.R;

class BaseListDialog extends BaseListDialog2 implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	private SplashDialog progressDialog;
	protected View progressView;
	private Object selectedItem;
	private Handler handler = new Handler();
	private Runnable searchRunnable = new SearchRunnable5(this);
	private AbsListView.OnScrollListener scrollListener = new BaseListDialogScrollListener(this);
	
	public BaseListDialog(Context context) {
		super(context);
		progressView = findViewById(R.id.progressBar);
		Resources res = context.getResources();
		// The platform search plate is looked up by resource name; the null check covers a lookup
		// that finds no view.
		int searchPlateId = res.getIdentifier("android:id/search_plate", null, null);
		// searchView and listView come from BaseListDialog2 and are set by its constructor.
		View searchPlate = searchView.findViewById(searchPlateId);
		if(searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		searchView.setOnQueryTextListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Not final, so a subclass can supply a query; here it is always empty.
	 */
	public String getQuery() {
		return "";
	}
	
	protected void onLoaded(String message) {}
	
	protected void onListReady(ListView theList) {}
	
	public final Object getSelectedItem() {
		return selectedItem;
	}
	
	protected final void showProgress() {
		try {
			// One SplashDialog is created and reused until hideProgress drops it; an exception
			// from creating or showing it is printed, not thrown.
			if (progressDialog == null) {
					progressDialog = new SplashDialog(context);
					
			}
			progressDialog.show();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected final void hideProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch(Exception ex) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> theParent, View theView, int theIndex, long theId) {
		// The item is taken from the parent's adapter position before closing, so getSelectedItem
		// is read after dismissal and stays null without a tap.
		this.selectedItem = theParent.getItemAtPosition(theIndex);
		this.dismiss();
	}

	@Override
	public boolean onQueryTextChange(String theQuery) {
		// Removing the pending run first restarts the 500 ms wait; returning false keeps the
		// SearchView's default handling.
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 500);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String theQuery) {
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 500);
		return false;
	}
}
