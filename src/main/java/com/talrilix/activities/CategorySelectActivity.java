package com.talrilix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.adapters.PairAdapter;
import com.talrilix.model.Link;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.CategoriesLoadTask;
import com.talrilix.tasks.CategoryFilter;
import com.talrilix.tasks.MenuAccessTask;

import java.util.ArrayList;
import java.util.Locale;

//Activity Controller for the CategorySelectActivity View
public class CategorySelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	
	//Member variable section
	ListView listView = null;
	private SearchView searchView = null;
	private LinearLayout backButton = null;
	//Member variable for list adapter
    PairAdapter adapter = null;
    //Member variable for unifying runnable tasks with one handler
    private Handler handler = null;
    //String variable to check for previously submitted queries
    String query = "";


	//Variable for catching filtering events
	CategoryFilter category = null;

	//Cached Activity Context
	Context activityContext = null;
	
	//Runnable for the delayed search
    private Runnable searchRunnable = new CategoryLoadRunnable(this);
	
    //Public method for navigating back
    public final void navigateBack(){
    	//Navigate to previous with back key
	    	super.onBackPressed();
    }//Public method for navigating back closed
    
    
    //Method for displaying the categories in CategorySelectActivity listview
    public final void showCategories(ArrayList categories){
    	//Instantiate PairAdapter
    	adapter = new PairAdapter(this, 2131427406, categories);
    	//Set listView adapter
    	listView.setAdapter(adapter);
    	//If list size == 1 right after login
    	if(categories.size() ==1 && LoginActivity.animateOnResume){
    		// Posted only for a single-entry list while the login flag is set. The flag is cleared
    		// right after, so a later showCategories call does not post it again unless the flag
    		// is set anew.
    		new Handler().postDelayed(new ItemClickRunnable(this), 800);
    	}//If list size ==1 closed
    	//Reset animateOnResume variable
    	LoginActivity.animateOnResume = false;
    }//Method for displaying the categories in CategorySelectActivity listview closed

	//Method called when back button is pressed
	@Override
	public void onBackPressed()
	{	
		// With no branch, back asks for confirmation in a dialog. With one, it opens MainActivity
		// instead of finishing this screen.
		if(!UniRequest.hasBranch()){
			AlertDialog.Builder alert = new AlertDialog.Builder(backButton.getContext());
		    alert.setMessage(getResources().getString(R.string.exit_message));
		    alert.setTitle(getResources().getString(R.string.app_name));
		    alert.setPositiveButton("YES",new LogoutClickListener(this));
		    alert.setNegativeButton("NO",new CancelClickListener(this));
		    AlertDialog exitDialog = alert.create();
		    exitDialog.show();
		} else {
		// This activity is not finished here, so it stays on the back stack.
		Intent backIntent = new Intent(this, MainActivity.class);
		startActivity(backIntent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}//Method called when back button is pressed closed

	//Method for catching Click Events
	@Override
	public void onClick(View clickedView) {
		// Only the back button id is handled; clicks on other views do nothing.
		switch(clickedView.getId())
		{
			//Back button is pressed
			case R.id.back_button:
			onBackPressed();
			break;
		}//Switch closure
	}//Method closed

	
	//onCreate overriden method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Call super class method
		super.onCreate(savedInstanceState);
		//Initialize Preferenceholder
		SharedPreferences prefHolder = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		//Initialize resources
		Resources resources = getResources();
		//Assign context
		activityContext = this;
		//Get display metrics
	    DisplayMetrics dm = resources.getDisplayMetrics();
	    //Get configuration
	    Configuration conf = resources.getConfiguration();
	    // The saved locale, "en" by default, must be applied before setContentView so the layout
	    // inflates with strings for that language.
	    conf.locale = new Locale(prefHolder.getString("locale", "en"));
	    //Apply configuration
	    resources.updateConfiguration(conf, dm);
	    //Set Content View
		setContentView(R.layout.activity_select_category);
		//Retrieve and set reference to listView
		listView = (ListView) findViewById(R.id.listView);
		//Retrieve and set reference to searchView
		searchView = (SearchView) findViewById(R.id.search_view);
		//Retrieve and set reference to back button
		backButton = (LinearLayout) findViewById(R.id.back_button);
		//Set search view plate background color
		int plateId = searchView.getContext().getResources()
		        .getIdentifier("android:id/search_plate", null, null);
		 // The plate is looked up by name. If it is not found, the id is 0 and the lookup gives
		 // null, so the color step is skipped. The color is fully transparent.
		 View searchPlateView = searchView.findViewById(plateId);
		 if (searchPlateView != null) {
		     int searchPlateColor  = 0x00000000;
		     searchPlateView.setBackgroundColor(searchPlateColor);
		 }
		//Instantiate and asynchronously execute CategoriesLoadTask
		new CategoriesLoadTask(this).execute();
		//Set on item click listener to view
		listView.setOnItemClickListener(this);
		//Set on click listener to buttons
		backButton.setOnClickListener(this);
		//Set listeners
		searchView.setOnQueryTextListener(this);
		//Instantiate Handler
		handler = new Handler();
	}//Method closed

	//Method called on item click
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		//Check for credentials
		if(!UniRequest.hasCredentials())
    	{
    		//Inform user about quick re-login
    		Toast.makeText(this, R.string.kicked_out, Toast.LENGTH_SHORT).show();
    		//Navigate to Login Activity
    		Intent loginIntent = new Intent(this, LoginActivity.class);
    		// Shows the toast, opens login and finishes. The return stops the click from also
    		// being taken as a selection.
    		startActivity(loginIntent);
    		//Finish current Activity
    		finish();
    		return;
    	}//If has credentials closed
		//Reset animateOnResume
		LoginActivity.animateOnResume = false;
		//Get Category from click event
		UniRequest.branch = (Link) parent.getItemAtPosition(position);
		//Navigate to next Activity
	    Intent mainIntent = new Intent(this, MainActivity.class);
	    startActivity(mainIntent);
	    //set transition animation
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		//Clear Last Customer List cache
		UniRequest.lastCustomers.clear();
	}//onItemClick closed


	/**
	 * Text changes reschedule only when the trimmed text differs from the last query, so adding a
	 * trailing space does not. Each change cancels the pending search and posts it again 1000 ms
	 * later. Typing "a" then "ab" within a second starts one search.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		//Check if new query is different than old one
				if(query.trim().compareTo(newText.trim()) != 0){
					//Assign last query with new one
					query = newText;
					//Cancel previous task on handler
					handler.removeCallbacks(searchRunnable);
					//Post runnable on handler
					handler.postDelayed(searchRunnable, 1000);
				}//Check if new query is different than old one closed
		// Returning false leaves the default text handling to the SearchView.
		return false;
	}

	/**
	 * A submit always reschedules, even for unchanged text, with the same 1000 ms delay as typing.
	 */
	@Override
	public boolean onQueryTextSubmit(String submittedText) {
		//Check for credentials
		if(!UniRequest.hasCredentials())
    	{
    		//Inform user about quick re-login
    		Toast.makeText(this, R.string.kicked_out, Toast.LENGTH_SHORT).show();
    		//Navigate to Login Activity
    		Intent loginIntent = new Intent(this, LoginActivity.class);
    		startActivity(loginIntent);
    		//Finish current Activity
    		finish();
    		return false;
    	}//If has credentials closed
		//Assign new query string
		query = submittedText;
		//Cancel previous task on handler
		handler.removeCallbacks(searchRunnable);
		//Post runnable on handler
		handler.postDelayed(searchRunnable, 1000);
		// Returning false lets the SearchView also perform its default submit action.
		return false;
	}


	//On resume overriden method. Activity resume logic here
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the query is cleared and the menu access task
		// starts again each time.
		super.onResume();
		//Clear Focus from SearchView
		searchView.setFocusable(false);
		//Clear previous query
		searchView.setQuery("", false);
		
		//Execute access task for menu loading
		new MenuAccessTask(this).execute();
	}//On resume method closed
	
}//Activity controller class closure. Represents the CategorySelectActivity Activity Controller
