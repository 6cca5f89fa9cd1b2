package com.talrilix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.talrilix.R;

//Activity Controller for the LoadingActivity activity view
 public class LoadingActivity extends Activity {
	//Actual UI elements definition section
	ProgressBar progressBar = null;
	//Handler for posting back to the UI thread
	Handler handler = null; 
	
	//onCreate overriden method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Call super class method
		super.onCreate(savedInstanceState);
		//Set Content View
		setContentView(R.layout.activity_loading);
		//With the Activity in view, reference all necessary UI elements
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		//Assign reference to handler
		handler = new Handler();
		//Initialize ProgressRunnable object
		ProgressRunnable runnable = new ProgressRunnable(this);
		//Run thread
		new Thread(runnable).start();
	}//onCreate method closed
	
	
}//Activity Controller for the LoadingActivity activity view class closure
