/*
 * Runs the customer search screen: the search field and a filter text field both feed a debounced
 * SearchRunnable, which restarts a ResultsLoadTask filling a CustomerAdapter, while
 * ResultsScrollListener appends pages at the list's end. One spinner lists recent customers from
 * UniRequest.lastCustomers and opens their chart card; the other lists owners delivered to
 * onItemLoaded and restarts the load for the chosen one. The helper listeners read and write the
 * package-private fields directly, so query, pendingQuery, selectedOwner, searchTask and handler
 * are shared state that setupSearch must create first.
 */
package com.talrilix.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.dialogs.EditRecordDialog;
import com.talrilix.dialogs.YearChartDialog;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Customer2;
import com.talrilix.model.LongCodeName;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.IndexGroupLoader;
import com.talrilix.tasks.ResultsLoadTask;

import java.util.ArrayList;

public final class SearchPanel extends BasePanel 
	implements  View.OnClickListener, AdapterView.OnItemClickListener, 
		SearchView.OnQueryTextListener, ItemCallback {
	
	private SearchView searchView = null; 
	private ListView resultsList = null; 
	private Button filterButton = null; 
	private Spinner historySpinner = null; 
	
	/**
	 * Holds the recent-customer names; HistoryItemSelectListener resets it to slot 0 after opening
	 * a card.
	 */
	Spinner ownerSpinner = null; 
	
	private EditText searchInput = null; 
	
	/**
	 * Owner list from IndexGroupLoader; spinner position p maps to owners[p - 1].
	 */
	ArrayList owners = null; 
	
	String query = ""; 
	String pendingQuery = ""; 
	
	LongCodeName selectedOwner = null; 
	
	protected CustomerAdapter resultsAdapter = null; 
	protected ResultsLoadTask searchTask = null; 
	
	protected Handler handler = null; 
	
	Runnable searchRunnable = new SearchRunnable(this); 
	
	public SearchPanel(final Context context, 
			LinearLayout parent, 
			MainContentFragment fragment, int offset) {
		super(context, parent, fragment, false);
		
		LayoutInflater inflater = ((LayoutInflater) 
				context.getSystemService(Context.
						LAYOUT_INFLATER_SERVICE)); 	
		
		LinearLayout l = (LinearLayout) 
				inflater.inflate(R.layout.panel_search, null, false); 
		l.setLayoutParams(new LinearLayout.
				LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT));
		searchView = (SearchView)l.findViewById(R.id.search_view); 
		
		// search_plate is resolved by name at run time; if the lookup finds nothing, the
		// background is left as it is.
		View it = 
				 searchView.findViewById												
				 (searchView.getContext().getResources().
						 getIdentifier("android:id/search_plate",null,null));  
		if (it != null) { 
			it.setBackgroundColor(Color.TRANSPARENT);
		}
		
		
		resultsList = (ListView)l.findViewById(R.id.results_list); 
		
		// Looked up on the panel, not on l, which is not attached yet, so this button must come
		// from the base layout.
		filterButton = (Button)findViewById(R.id.button_filter); 
		historySpinner = (Spinner)l.findViewById(R.id.search_history); 
		ownerSpinner = (Spinner)l.findViewById(R.id.owner_spinner); 
		searchInput = (EditText)l.findViewById(R.id.search_input); 
		
		filterButton.setVisibility(View.VISIBLE);
		
		filterButton.setOnClickListener(this);
		
		
		addContent(l);
		setupSearch();
	}

	private void setupSearch() {
		
		// Slot 0 stays blank so that no customer is chosen at first; lastCustomers[i] goes to slot
		// i + 1, which keeps the list order, oldest first.
		String[] history = new String[UniRequest.lastCustomers.size() + 1]; 
		history[0] = ""; 
		
		for (int i = UniRequest.
				lastCustomers.size() - 1; i >= 0; i--) { 
			history[i + 1] = 
					((Customer2) UniRequest.lastCustomers.get(i)).getName(); 
		}
		
		ArrayAdapter ad = new ArrayAdapter(getContext(), 
				R.layout.spinner_item, history);
		ownerSpinner.setAdapter(ad);
		ownerSpinner.setOnItemSelectedListener(new HistoryItemSelectListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		resultsAdapter = new CustomerAdapter(context, 
				R.id.overview_item, null); 
		
		resultsList.setAdapter(resultsAdapter);
		resultsList.setOnScrollListener(new ResultsScrollListener(this));
		
		searchTask = new ResultsLoadTask(context, resultsAdapter);

		searchTask.execute(); 
		// The handler must exist before any text or query change, since the watcher and
		// onQueryTextChange post to it.
		handler = new Handler(); 
		
		searchView.setOnQueryTextListener(this);
		resultsList.setOnItemClickListener(this);
		
		IndexGroupLoader task = new IndexGroupLoader(context, this); 
		task.execute(); 
	}

	@Override
	public void onItemLoaded(Object item) {
		// Only a non-empty list whose first item is a LongCodeName is taken as the owners; an
		// empty list throws at get(0) and is ignored, which leaves the spinner unset.
		if (item instanceof ArrayList) { 
			try { 
				if (((ArrayList)item).get(0) instanceof LongCodeName) { 
					owners = (ArrayList)item; 
					String data[] = new String[owners.size() + 1]; 
					data[0] = ""; 
					for (int i = 0; i < owners.size(); i++) { 
						data[i + 1] = "(" + ((LongCodeName)owners.get(i)).getKey() + " - " + 
								((LongCodeName)owners.get(i)).getName() + ")"; 
					} 
					
					ArrayAdapter adapter = new ArrayAdapter(getContext(), 
							R.layout.spinner_item, data); 
					
					historySpinner.setAdapter(adapter);
					historySpinner.setOnItemSelectedListener(new OwnerSelectListener(this));
				}
			} catch (Exception ignored) { } 
		}
		
	}

	
	@Override
	public void onClick(View v) {
		EditRecordDialog prms; 
		switch (v.getId()) { 
			case R.id.button_filter: 
				prms = new EditRecordDialog(getContext(), 
					R.layout.global_filters, (short)2); 
				prms.setOnDismissListener(new FilterDismissListener(this));
				prms.show();
				break; 
				
		}
		// Passed on for every click so that BasePanel still handles the close control.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		YearChartDialog yc = new YearChartDialog(context, 
				R.layout.drawing_view, 
				(Customer2) resultsAdapter.getItem(pos), 
				fragment, 
				resultsAdapter, pos);
		yc.show(); 
		
		// keep at most five recent customers, the newest last
		if (UniRequest.lastCustomers.size() == 5) {
			// Example: with A B C D E stored, picking F drops A, and the list ends as B C D E F.
			UniRequest.lastCustomers.remove
				(UniRequest.lastCustomers.get(0));
		}
		
		Customer2 c = (Customer2) resultsAdapter.getItem(pos); 
		
		try { 
			// A stored customer with the same code is removed before the add, so picking one
			// already listed moves it to the end instead of storing it twice.
			for (Customer2 c2: (ArrayList<Customer2>) UniRequest.lastCustomers) { 
				if (c2.getCode().equals(c.getCode())) { 
					UniRequest.lastCustomers.remove(c2); 
				}
			}
		} catch(Exception ignored) { }; 
		
		UniRequest.lastCustomers.add(c);
		String[] history = new String[UniRequest.lastCustomers.size() + 1]; 
		history[0] = ""; 
		
		for (int i = UniRequest.
				lastCustomers.size() - 1; i >= 0; i--) { 
			history[i + 1] = 
					((Customer2) UniRequest.lastCustomers.get(i)).getName(); 
		}
		
		ArrayAdapter ad = new ArrayAdapter(getContext(), 
				R.layout.spinner_item, history);
		
		ownerSpinner.setAdapter(ad);
		
	}
	
	

	@Override
	public boolean onQueryTextChange(String qry) {
		
		// Only a change beyond surrounding spaces counts; each new change cancels the pending
		// search and waits another second, so steady typing runs one search after a 1000 ms pause.
		if (query.trim().compareTo(qry.trim()) != 0) { 
			query = qry; 
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String qry) {

		query = qry; 
		// Without credentials or a branch the session is treated as over: the user is sent to
		// LoginActivity and this activity is finished, so no search runs.
		if (!UniRequest.hasCredentials() || 
				!UniRequest.hasBranch()) { 
			Toast.makeText(context, R.string.session_expired, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class); 
			context.startActivity(intent);
			((Activity)context).finish();
			return false;
		
		}
		handler.removeCallbacks(searchRunnable);
		// A submit searches almost at once, but still through the handler, which replaces any
		// pending debounced run.
		handler.postDelayed(searchRunnable, 100); 
		return false;
	}

	
}
