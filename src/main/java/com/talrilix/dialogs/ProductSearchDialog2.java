/*
 * A pick-one dialog over the city list. It loads Branch rows through CityComboLoader into a
 * NameRowAdapter, turns typed or submitted queries into a delayed ProductSearchRunnable, and loads
 * further pages through ProductSearchScrollListener. Tapping a row stores it and dismisses the
 * dialog, so callers read getSelected after it closes; the selection stays null until a row is
 * tapped. The handler, adapter and first task exist only once onShow has run, so query callbacks
 * rely on the dialog having been shown.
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
import com.talrilix.adapters.NameRowAdapter;
import com.talrilix.model.Branch;
import com.talrilix.tasks.CityComboLoader;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;

public final class ProductSearchDialog2 extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	private LinearLayout closeButton = null;
	private ListView resultList = null;
	private SearchView searchView = null;
	private TextView titleView = null;
	Context context = null;
	private Handler handler = null;
	private Branch selected = null;
	CityComboLoader searchTask = null;
	NameRowAdapter resultAdapter = null;
	/**
	 * Last query sent to the loader; it is package-level because ProductSearchRunnable and the
	 * scroll listener read it.
	 */
	String query = "";
	/**
	 * Kept as one instance so that removeCallbacks can cancel the search still waiting.
	 */
	private Runnable searchRunnable = new ProductSearchRunnable(this);

	public ProductSearchDialog2(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		int h;
		Display display;
		Point pt;
		WindowManager.LayoutParams wmlp;
		this.context = context;
		this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFadeout;
		this.setContentView(R.layout.dialog_combo_search);
		display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		pt = new Point();
		display.getSize(pt);
		h = pt.y;
		wmlp = this.getWindow().getAttributes();
		wmlp.x = 0;
		wmlp.gravity = Gravity.CENTER_HORIZONTAL;
		// Height is the display height less 100 px, so a 1920 px display gives 1820.
		wmlp.height = h - 100;
		this.setCancelable(true);
		this.getWindow().setSoftInputMode(34);
		this.closeButton = (LinearLayout)this.findViewById(R.id.closeButton);
		this.resultList = (ListView)this.findViewById(R.id.resultsList);
		this.searchView = (SearchView)this.findViewById(R.id.searchView);
		this.titleView = (TextView)this.findViewById(R.id.titleView);
		// Looks up the platform search plate by its resource name and clears its background if the
		// lookup finds a view.
		View searchPlate = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		this.closeButton.setOnClickListener(this);
		this.searchView.setOnQueryTextListener(this);
		this.resultList.setOnItemClickListener(this);
		this.setOnShowListener(this);
		this.titleView.setText(this.getContext().getString(R.string.cities));
	}

	public final Branch getSelected() {
		return this.selected;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeButton:
				this.dismiss();
				break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.selected = (Branch)this.resultAdapter.getItem(position);
		this.dismiss();
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Compared after trimming, so adding a trailing space schedules no new search.
		if (this.query.trim().compareTo(query.trim()) != 0) {
			this.query = query;
			// Only this dialog's pending search is removed, then reposted to run one second after
			// the last change.
			this.handler.removeCallbacks(this.searchRunnable);
			this.handler.postDelayed(this.searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Missing credentials or branch opens login, closes this dialog and finishes the activity
		// under its context. A search still queued from typing is dropped.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(this.context, R.string.login_expred, 0).show();
			Intent intent = new Intent(this.context, LoginActivity.class);
			this.context.startActivity(intent);
			this.handler.removeCallbacks(this.searchRunnable);
			this.dismiss();
			AppUtils.activity(this.context).finish();
			return false;
		}
		// A valid submit reposts the query even when it is unchanged, forcing a reload after one
		// second.
		this.query = query;
		this.handler.removeCallbacks(this.searchRunnable);
		this.handler.postDelayed(this.searchRunnable, 1000);
		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Bound to the looper of the thread calling onShow, and posted searches run on that
		// thread.
		this.handler = new Handler();
		this.resultAdapter = new NameRowAdapter(this.context, R.layout.codeaddrrow, null);
		this.resultList.setAdapter(this.resultAdapter);
		this.resultList.setOnScrollListener(new ProductSearchScrollListener(this));
		this.searchTask = new CityComboLoader(this.context, this.resultAdapter);
		// The first load passes no arguments, so it lists cities without a query.
		this.searchTask.execute(new String[0]);
	}
}
