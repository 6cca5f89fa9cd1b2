/*
 * Shows a tall search dialog whose list is filled by ServiceSearchTask runs into a ServiceAdapter,
 * returning the tapped Detail through getSelectedItem. Nothing works before onShow, which creates
 * the Handler, adapter and first task that the other callbacks rely on. Each text change reposts
 * one ServiceSearchRunnable a second later, and ServiceScrollListener adds pages at the list end.
 * Those two helpers read and replace the package-private loader, adapter and query fields.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ServiceAdapter;
import com.talrilix.model.Detail;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ServiceSearchTask;

public final class ServiceSearchDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, 
																AdapterView.OnItemClickListener, SearchView.OnQueryTextListener{
	/*
	 * Variables
	 */
	private LinearLayout container = null;
	private ListView listView = null;
	private SearchView searchView = null;
	private TextView titleView = null;
	Context context = null;
	private Handler handler = null;
	/**
	 * Null until a row is tapped; closing via the container or back button keeps it null.
	 */
	private Detail selectedItem = null;
	/*
	 * Objects
	 */
	ServiceSearchTask loader = null;
	/**
	 * Null until onShow; the loader above is swapped for a new task on each search and each extra
	 * page.
	 */
	ServiceAdapter adapter = null;
	/**
	 * Last accepted query text, read by the runnable at the moment it fires.
	 */
	String query = "";
	/**
	 * A single instance, so removeCallbacks can drop the post left by an earlier keystroke.
	 */
	private Runnable searchRunnable = new ServiceSearchRunnable(this);
	/*
	 * Constructor
	 */
	public ServiceSearchDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		//Window properties
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		//View binding
		setContentView(R.layout.dialog_item_search);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);	    
	    int y_ = size.y;
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.x = 0;
	    params.gravity = Gravity.CENTER_HORIZONTAL;
	    // Height is display height in pixels minus 100, e.g. 1920 gives 1820, centred horizontally
	    // at x 0.
	    params.height = y_-100;
	    setCancelable(true);
	    // Keeps the keyboard hidden on open and pans the window instead of resizing it.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
	    							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    container = (LinearLayout)findViewById(R.id.container);
	    listView = (ListView)findViewById(R.id.listView);
	    searchView = (SearchView)findViewById(R.id.searchView);
	    titleView = (TextView)findViewById(R.id.textView);
	    //Removes underline from the searchview
	    View queryViewPlate = searchView.findViewById(searchView.getContext()
				.getResources().getIdentifier("android:id/search_plate", null, null));
	    // A missing platform id makes getIdentifier return 0 and the lookup null; the underline
	    // then stays.
	    if (null != queryViewPlate) {                
	    	queryViewPlate.setBackgroundColor(Color.TRANSPARENT);
	    }
	    /*
		 * Assignments
		 */
		container.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);
		listView.setOnItemClickListener(this);
		setOnShowListener(this);
		//Title
		titleView.setText(getContext().getString(R.string.service));
	}
	/*
	 * Getters
	 */
	public final Detail getSelectedItem() {
		return selectedItem;
	}
	/*
	 * Callback when user presses a specific element(non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// Closes without setting selectedItem.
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
		// Stored before dismiss so getSelectedItem sees the tapped row afterwards.
		selectedItem = (Detail)adapter.getItem(position);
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
		// Trimmed comparison: "abc" to "abc " posts nothing and query keeps its old text.
		if (query.trim().compareTo(newText.trim())!=0) {
			query = newText;
			// Each change cancels the pending post and waits 1000 ms again, so typing a, ab, abc
			// quickly runs only the search for abc.
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}
		// Returning false leaves the SearchView's default handling in place.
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
			// The pending search is cancelled before dismissing so it cannot run against the
			// closed dialog; the activity from AppUtils.activity is then finished.
			handler.removeCallbacks(searchRunnable);
			dismiss();
			AppUtils.activity(context).finish();
			return false;
		}
		// No trimmed check on submit, so the same text submitted again still reruns the search a
		// second later.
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
		// Handler() binds to the looper of the thread running onShow, so debounced searches run
		// there.
		handler = new Handler();
		adapter = new ServiceAdapter(context, R.layout.row_itemlist, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ServiceScrollListener(ServiceSearchDialog.this));
		// First load has no query and no last item, unlike paging loads from
		// ServiceScrollListener.
		loader = new ServiceSearchTask(context, adapter);
		loader.execute();
	}
}
